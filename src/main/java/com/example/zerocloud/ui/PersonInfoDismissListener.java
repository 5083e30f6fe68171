/*
 * Click handler that only dismisses the activity's avatar dialog and changes nothing else on the
 * activity.
 */
package com.example.zerocloud.ui;

import android.view.View;

class PersonInfoDismissListener implements View.OnClickListener {
	
	final PersonInfoActivity activity;
	
	PersonInfoDismissListener(PersonInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.avatarDialog.dismiss();
	}
}
