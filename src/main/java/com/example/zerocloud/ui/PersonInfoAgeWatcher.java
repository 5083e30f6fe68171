/*
 * Watches the age field and sets the activity's changed flag once the text differs from the stored
 * age. The flag is never cleared here, and an exception such as a null stored age is only logged.
 */
package com.example.zerocloud.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PersonInfoAgeWatcher implements TextWatcher {
	
	final PersonInfoActivity activity;
	
	PersonInfoAgeWatcher( PersonInfoActivity activity){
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
			if(!activity.age.equals(activity.ageInput.getText().toString())){
				activity.changed = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
