/*
 * Empties the name field and then closes the full-height dialog, so the field is blank the next
 * time the dialog opens.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearAndDismissListener implements View.OnClickListener {

	final ContactActivity activity;

	ClearAndDismissListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void onClick(View v) {
		activity.nameEditText.setText("");
		activity.fullHeightDialog.dismiss();
	}
}
