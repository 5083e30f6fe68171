/*
 * Click handler that only closes the settings popup window.
 */
package com.example.zerocloud.ui;

import android.view.View;

class SettingCancelListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
	SettingCancelListener(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.popupWindow.dismiss();
	}
}
