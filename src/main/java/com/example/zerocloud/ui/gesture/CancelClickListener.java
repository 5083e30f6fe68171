/*
 * Cancel button of GestureActivity's verify dialog: clears the typed password and closes the
 * dialog.
 */
package com.example.zerocloud.ui.gesture;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

	final GestureActivity owner;
	
	CancelClickListener(GestureActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.verifyInput.setText("");
		owner.verifyDialog.dismiss();
		
	}

}
