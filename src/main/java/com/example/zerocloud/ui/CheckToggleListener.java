/*
 * A tap on the clicked view flips consentCheckBox. setChecked notifies the box's change listener
 * only when the state actually changes.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {

	final ChoiceServerActivity activity;

	CheckToggleListener(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.consentCheckBox.isChecked()) {
			activity.consentCheckBox.setChecked(false);
		} else {
			activity.consentCheckBox.setChecked(true);
		}
	}
}
