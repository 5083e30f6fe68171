/*
 * Click handler that empties contentEditText; the dialog stays open and nothing is sent to the
 * service.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearRemarkListener implements android.view.View.OnClickListener {
	ClearRemarkListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEditText.setText("");
	}
	
	private final GroupSettingActivity activity;
}
