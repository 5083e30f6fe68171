/*
 * Click handler that only dismisses clearMsgDialog, so no group messages are cleared.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelSwitchListener implements android.view.View.OnClickListener {
	CancelSwitchListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.clearMsgDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
