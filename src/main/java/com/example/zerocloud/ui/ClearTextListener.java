/*
 * Empties the new-folder input on click; the dialog stays open.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

	final ChoicePathActivity activity;

	ClearTextListener(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void onClick(View v) {
		activity.newPkgInput.setText("");

	}
}
