/*
 * Click handler that only empties the settings screen's verification field and leaves the
 * verification dialog open.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearTextListener2 implements View.OnClickListener {
	
    final SettingActivity activity;
    
	ClearTextListener2(SettingActivity a){
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.verifyEdit.setText("");
	}	
}
