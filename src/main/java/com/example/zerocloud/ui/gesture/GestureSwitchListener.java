/*
 * Switch handler for Gesture: checking starts ChangeGesturePwd in set mode (flags 0, request 1),
 * and unchecking starts GestureActivity in verify mode (flags 1, request 2). Both are skipped
 * while the switch reports isComplete. Gesture raises that flag while applying a result, so its
 * own setChecked calls do not start another screen.
 */
package com.example.zerocloud.ui.gesture;

import android.content.Intent;
import android.widget.CompoundButton;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener{

	final Gesture owner;
	
	GestureSwitchListener(Gesture owner){
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(isChecked){
			if(!owner.gestureSwitch.isComplete()){
				Intent in = new Intent(owner, ChangeGesturePwd.class);
				in.setFlags(0);
				owner.startActivityForResult(in, 1);
			}
		}
		else{
			if(!owner.gestureSwitch.isComplete()){
				Intent in = new Intent(owner, GestureActivity.class);
				in.setFlags(1);
				owner.startActivityForResult(in, 2);
			}
		}
		
	}

}
