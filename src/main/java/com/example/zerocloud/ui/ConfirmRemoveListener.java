/*
 * Click handler that calls clearGroupFiles, printing any exception, and closes clearFileDialog
 * afterwards even when that call failed.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ConfirmRemoveListener implements android.view.View.OnClickListener {
	ConfirmRemoveListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.clearGroupFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.clearFileDialog.dismiss();
	}
	
	private final GroupSettingActivity activity;
}
