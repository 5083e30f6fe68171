/*
 * Switches FindHintActivity between its two recovery modes when the radio selection changes: email
 * sets useEmail and shows the email layout, certificate clears it and shows the certificate
 * layout, each hiding the other. Any other id changes nothing.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.example.zerocloud.R;

class FindHintCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final FindHintActivity activity;

	FindHintCheckedListener(FindHintActivity findhintactivity) {
		activity = findhintactivity;
	}

	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		switch (i) {
			default:
				break;

			case R.id.findhint_fromEmail:
				activity.useEmail = true;
				activity.emailLayout.setVisibility(View.VISIBLE);
				activity.certificateLayout.setVisibility(View.GONE);
				break;

			case R.id.findhint_fromCertificate:
				activity.useEmail = false;
				activity.emailLayout.setVisibility(View.GONE);
				activity.certificateLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
}
