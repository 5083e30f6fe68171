/*
 * Click handler that closes the settings popup and then shows the verification dialog through the
 * activity.
 */
package com.example.zerocloud.ui;

import android.view.View;

class SettingConfirmListener implements View.OnClickListener {
	
    final SettingActivity activity;
    
	SettingConfirmListener(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.popupWindow.dismiss();
		activity.showVerifyDialog();
	}
}
