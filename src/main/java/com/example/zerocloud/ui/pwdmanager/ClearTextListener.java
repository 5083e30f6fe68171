/*
 * Clears the owning activity's rename text field when the attached view is clicked.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class ClearTextListener implements View.OnClickListener {

	final PwdManagerActivity activity;
	
	ClearTextListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.renameEdit.setText("");
	}

}
