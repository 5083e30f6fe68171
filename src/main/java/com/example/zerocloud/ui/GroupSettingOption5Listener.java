package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Picks type 5 from the type dialog; the dialog is dismissed first so it closes even if setTypeAsync
 * throws.
 */
class GroupSettingOption5Listener implements OnClickListener{
	final GroupSettingActivity activity;

	GroupSettingOption5Listener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.typeDialog.dismiss();
		try {
			activity.setTypeAsync(5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
