/*
 * Click handler that only dismisses the activity's avatarDialog; nothing chosen in it is applied.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelImageListener implements android.view.View.OnClickListener {
	CancelImageListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.avatarDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
