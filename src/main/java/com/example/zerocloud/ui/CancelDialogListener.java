/*
 * Closes the activity's new-folder dialog without reading its input or creating anything.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {

	final ChoicePathActivity activity;

	CancelDialogListener(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void onClick(View v) {
		activity.newPkgDialog.dismiss();

	}
}
