/*
 * On click, closes the activity's dialog and then calls login with the stored account and false.
 */
package com.example.zerocloud.ui.thirdverify;

import android.view.View;

class ResetPwdCancelListener implements View.OnClickListener {
	final ResetPwdActivity activity;
	
	ResetPwdCancelListener(ResetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.login(activity.account, false);
	}
}
