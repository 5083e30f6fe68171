/*
 * Click handler that empties nameEditText; the dialog stays open and nothing is sent to the
 * service.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearPhoneListener implements android.view.View.OnClickListener {
	ClearPhoneListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.nameEditText.setText("");
	}
	
	private final GroupSettingActivity activity;
}
