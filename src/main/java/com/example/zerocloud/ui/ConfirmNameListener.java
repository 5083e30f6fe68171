/*
 * Click handler that copies noticeEditText's text into pendingText, passes it to saveNameAsync and
 * closes noticeDialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmNameListener implements android.view.View.OnClickListener {
	
	ConfirmNameListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GroupHandler's success cases read pendingText rather than the message, so it is set
		// before the save starts.
		activity.pendingText = activity.noticeEditText.getText().toString();
		activity.saveNameAsync(activity.pendingText);
		activity.noticeDialog.dismiss();
	}

	private final GroupSettingActivity activity;
}
