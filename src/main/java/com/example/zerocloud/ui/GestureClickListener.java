/*
 * Click handler that closes the settings popup, opens the Gesture activity for a result and
 * applies the activity's slide transition.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

import com.example.zerocloud.ui.gesture.Gesture;

class GestureClickListener implements View.OnClickListener {
	
    final SettingActivity activity;
    
	GestureClickListener(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.popupWindow.dismiss();
		Intent intent = new Intent(activity.getApplicationContext(), Gesture.class);
		// Request code 3 is the value the settings activity's result callback receives for this
		// launch.
		activity.startActivityForResult(intent, 3);
		activity.slideTransition();
	}
}
