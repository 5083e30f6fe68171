/*
 * Click handler that only dismisses contentDialog, dropping whatever was typed without sending it.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelRemarkListener implements android.view.View.OnClickListener {
	CancelRemarkListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.contentDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
