/*
 * Click handler that closes the force-login dialog and repeats the login with the activity's
 * current username, password and device type.
 */
package com.example.zerocloud.ui;

import android.view.View;

class LoginRetryListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginRetryListener( LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.forceLoginDialog.dismiss();
		activity.doLogin(activity.username, activity.password, activity.deviceType, true);
	}
}
