/*
 * Closes the owning activity's rename dialog on click without reading the entered name or starting
 * a rename.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class DismissNameDialogListener implements View.OnClickListener {

	final PwdManagerActivity activity;
	
	DismissNameDialogListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.renameDialog.dismiss();
	}
}
