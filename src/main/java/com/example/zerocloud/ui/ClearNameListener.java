/*
 * Empties the contact name field on click and leaves the dialog open.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearNameListener implements View.OnClickListener {

	final ContactActivity activity;

	ClearNameListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void onClick(View v) {
		activity.nameEditText.setText("");
	}
}
