/*
 * Click handler that copies nameEditText's text into pendingText, passes it to saveContentAsync
 * and closes nameDialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmPhoneListener implements android.view.View.OnClickListener {
	ConfirmPhoneListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// GroupHandler's success cases read pendingText rather than the message, so it is set
		// before the save starts.
		activity.pendingText = activity.nameEditText.getText().toString();
		activity.saveContentAsync(activity.pendingText);
		activity.nameDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
