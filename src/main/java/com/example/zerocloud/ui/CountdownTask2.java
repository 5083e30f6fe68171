/*
 * Timer tick that posts the activity's countdown as what 4 in arg1 and then lowers it by one, so
 * the first tick sends the starting value.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask
{
	final RegisterActivity activity;
	
	CountdownTask2(final RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 4;
		message.arg1 = activity.countdown--;
		activity.handler.sendMessage(message);
	}
}
