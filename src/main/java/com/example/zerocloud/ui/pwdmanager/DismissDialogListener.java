/*
 * Closes the owning activity's delete confirmation dialog on click; this listener runs no
 * deletion.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	
	final PwdManagerActivity activity;
	
	DismissDialogListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.deleteDialog.dismiss();
	}
}
