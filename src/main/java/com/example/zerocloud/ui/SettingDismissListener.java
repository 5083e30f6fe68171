/*
 * Click handler that only closes the exit dialog and leaves the user on the settings screen.
 */
package com.example.zerocloud.ui;

import android.view.View;

class SettingDismissListener implements View.OnClickListener {
	
    final SettingActivity activity;
    
	SettingDismissListener(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.exitDialogHolder.dismiss();
	}	
}
