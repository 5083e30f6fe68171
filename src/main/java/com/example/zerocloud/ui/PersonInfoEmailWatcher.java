/*
 * Sets the activity's changed flag when the mailInput text differs from the stored email. Only
 * afterTextChanged acts, and typing the original value back does not reset the flag.
 */
package com.example.zerocloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PersonInfoEmailWatcher implements TextWatcher {
	
	final PersonInfoActivity activity;
	
	PersonInfoEmailWatcher( PersonInfoActivity activity){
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
			if(!activity.email.equals(activity.mailInput.getText().toString())){
				activity.changed = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
