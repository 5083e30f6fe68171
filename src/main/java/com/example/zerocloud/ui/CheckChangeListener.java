/*
 * Mirrors a checkbox into the activity's consentState field: 2 when it becomes checked and 1 when
 * it becomes unchecked. The field keeps its earlier value until the first change fires.
 */
package com.example.zerocloud.ui;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ChoiceServerActivity activity;

	CheckChangeListener(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.consentState = 2;
		} else {
			activity.consentState = 1;
		}
	}
}
