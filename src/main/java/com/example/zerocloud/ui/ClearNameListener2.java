/*
 * Click handler that empties noticeEditText; the dialog stays open and nothing is sent to the
 * service.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearNameListener2 implements android.view.View.OnClickListener {
	ClearNameListener2(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.noticeEditText.setText("");
	}
	
	private final GroupSettingActivity activity;
}
