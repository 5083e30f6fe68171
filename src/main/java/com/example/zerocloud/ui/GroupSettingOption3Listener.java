package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Picks type 3 from the type dialog; the dialog is dismissed first so it closes even if setTypeAsync
 * throws.
 */
class GroupSettingOption3Listener implements OnClickListener{
	final GroupSettingActivity activity;

	GroupSettingOption3Listener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.typeDialog.dismiss();
		try {
			activity.setTypeAsync(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
