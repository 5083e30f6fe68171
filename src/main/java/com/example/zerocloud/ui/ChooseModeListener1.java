/*
 * Click handler that closes the type dialog and then calls setTypeAsync(1); any exception from
 * that call is printed and dropped.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ChooseModeListener1 implements android.view.View.OnClickListener {
	ChooseModeListener1(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.typeDialog.dismiss();
		try {
			activity.setTypeAsync(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final GroupSettingActivity activity;
}
