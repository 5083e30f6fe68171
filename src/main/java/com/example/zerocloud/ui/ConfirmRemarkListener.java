/*
 * Click handler that copies contentEditText's text into pendingText, passes it to saveNoticeAsync
 * and closes contentDialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmRemarkListener implements android.view.View.OnClickListener {
	ConfirmRemarkListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GroupHandler's success cases read pendingText rather than the message, so it has to be
		// set before the save starts.
		activity.pendingText = activity.contentEditText.getText().toString();
		activity.saveNoticeAsync(activity.pendingText);
		activity.contentDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
