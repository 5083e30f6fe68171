package com.example.zerocloud.ui;

import android.view.View;

/**
 * Closes the tip dialog.
 */
class DismissListener implements View.OnClickListener {

	final ContactActivity activity;

	DismissListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void onClick(View v) {
		activity.tipDialog.dismiss();
	}
}
