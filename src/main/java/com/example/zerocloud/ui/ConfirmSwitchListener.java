/*
 * Click handler that calls clearGroupMessages, printing any exception, and closes clearMsgDialog
 * afterwards even when that call failed.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmSwitchListener implements android.view.View.OnClickListener {
	ConfirmSwitchListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.clearGroupMessages(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.clearMsgDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
