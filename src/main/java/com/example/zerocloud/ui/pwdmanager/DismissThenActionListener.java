/*
 * On click, runs the activity's deletion of checked folders first and only then dismisses the
 * delete dialog.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class DismissThenActionListener implements View.OnClickListener {

	final PwdManagerActivity activity;
	
	DismissThenActionListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.deleteCheckedFolders();
        activity.deleteDialog.dismiss();
	}

}
