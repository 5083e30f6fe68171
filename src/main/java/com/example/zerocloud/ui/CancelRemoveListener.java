/*
 * Click handler that only dismisses clearFileDialog, so no group files are cleared.
 */
package com.example.zerocloud.ui;

import android.view.View;

class CancelRemoveListener implements android.view.View.OnClickListener {
	CancelRemoveListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearFileDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
