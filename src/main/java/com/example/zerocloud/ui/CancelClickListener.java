/*
 * Closes CreateGroupActivity's activation dialog when the bound view is clicked, leaving the
 * activity itself open.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

	final CreateGroupActivity activity;

	CancelClickListener(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	public void onClick(View view) {
		activity.activationDialog.dismiss();
	}
}
