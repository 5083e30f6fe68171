/*
 * Sets the activity's bottom bar visibility to the message's what value, such as View.GONE or
 * View.VISIBLE. The call is skipped when the bar already has that visibility.
 */
package com.example.zerocloud.fragment;

import android.os.Handler;
import android.os.Message;

class MainVisibilityHandler extends Handler
{
	final MainActivity activity;
	
	MainVisibilityHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		int desInt = msg.what;
		// The what value must be one of View's visibility constants.
		if (activity.bottomBar.getVisibility() != desInt)
			activity.bottomBar.setVisibility(desInt);
	}
	
}
