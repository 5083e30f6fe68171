/*
 * Click handler that only dismisses nameDialog, dropping whatever was typed without sending it.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelPhoneListener implements android.view.View.OnClickListener {
	CancelPhoneListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.nameDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
	
}
