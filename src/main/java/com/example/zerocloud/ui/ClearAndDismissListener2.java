/*
 * Click handler that empties the settings screen's verification field and then closes the
 * verification dialog, so the field is blank when the dialog opens again.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ClearAndDismissListener2 implements View.OnClickListener {
    
    final SettingActivity activity;
    
	ClearAndDismissListener2(SettingActivity a){
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.verifyEdit.setText("");
		activity.verifyDialog.dismiss();
	}
}
