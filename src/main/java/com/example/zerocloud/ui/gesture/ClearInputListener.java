/*
 * Clear button of GestureActivity's verify dialog: empties the password field and keeps the dialog
 * open.
 */
package com.example.zerocloud.ui.gesture;

import android.view.View;

class ClearInputListener implements View.OnClickListener{
	
	final GestureActivity owner;
	
	ClearInputListener(GestureActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.verifyInput.setText("");
	}
}
