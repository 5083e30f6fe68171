/*
 * Click handler that only dismisses the activity's offline dialog and takes no other action on the
 * activity.
 */
package com.example.zerocloud.ui;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginDialogDismissListener( LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.offlineDialog.dismiss();
	}
}
