/*
 * On click, starts ContactActivity's download of its pendingContact with 0 as the second argument,
 * then dismisses the tip dialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {

	final ContactActivity activity;

	ConfirmClickListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	public void onClick(View view) {
		activity.downloadBackup(activity.pendingContact, 0);
		activity.tipDialog.dismiss();
	}
}
