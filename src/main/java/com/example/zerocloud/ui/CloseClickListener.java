/*
 * On click, dismisses FindHintActivity's email dialog and then finishes the activity itself.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

	final FindHintActivity activity;

	CloseClickListener(FindHintActivity findhintactivity) {
		activity = findhintactivity;
	}

	public void onClick(View view) {
		activity.emailDialog.dismiss();
		activity.finish();
	}
}
