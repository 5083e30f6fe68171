/*
 * Sets the activity's changed flag when the nameInput text differs from the stored userName. The
 * other two callbacks do nothing, and an exception such as a null stored name is only logged.
 */
package com.example.zerocloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PersonInfoPasswordWatcher implements TextWatcher {
	
	final PersonInfoActivity activity;
	
	PersonInfoPasswordWatcher( PersonInfoActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		try{
			if(!activity.userName.equals(activity.nameInput.getText().toString())){
				activity.changed = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
