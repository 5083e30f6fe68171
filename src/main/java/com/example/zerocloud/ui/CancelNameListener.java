/*
 * Click handler that only dismisses noticeDialog, dropping whatever was typed without sending it.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelNameListener implements android.view.View.OnClickListener {
	CancelNameListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.noticeDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
