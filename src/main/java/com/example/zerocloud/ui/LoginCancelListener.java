/*
 * Click handler that only dismisses the activity's force-login dialog and starts no further login
 * attempt.
 */
package com.example.zerocloud.ui;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginCancelListener( LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.forceLoginDialog.dismiss();
	}
}
