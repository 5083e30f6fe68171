/*
 * Switches navigation to the backstage target once the app state reports a live connection. It
 * posts what 0 to the activity's handler on SUCCESS, or what -1 with the result code otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.profile.NavigationTarget;
import com.example.zerocloud.cloud.result.ResultCode;

class BaseTask implements BackgroundTask
{
	final BaseActivity activity;
	
	BaseTask(final BaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void execute()
	{
		// A null state or a lost connection ends the task with nothing posted; an exception in
		// these checks is only printed and the switch still runs.
		try
		{
			if (activity.appState == null)
			{
				return;
			}
			if (activity.appState.isConnected() == false)
			{
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		ResultCode res = null;
		
		try
		{
			res = activity.appState.switchTo(NavigationTarget.backstage);
		}
		catch (Exception e)
		{
		}
		
		if (res != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.what = -1;
			message.obj = res;
			activity.handler.sendMessage(message);
		}
		else
		{
			Message message = new Message();
			message.what = 0;
			message.obj = res;
			activity.handler.sendMessage(message);
		}
	}
}
