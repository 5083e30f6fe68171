/*
 * Checks the stored local login and, only if that succeeds, loads local data. The first failure
 * posts what -1 with its code. Success of both posts what 4, which RegistOkHandler treats as
 * entering offline mode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class SessionLoginTask implements BackgroundTask
{
	final RegistOK activity;
	
	SessionLoginTask(final RegistOK activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void execute()
	{
		// Stays null if checkLocalLogin throws, which is reported as failure.
		ResultCode ret = null;
		
		try
		{
			ret = activity.app.checkLocalLogin();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (ret != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.obj = ret;
			message.what = -1;
			activity.handler.sendMessage(message);
		}
		else
		{
			try
			{
				ret = activity.app.loadLocalData();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (ret != ResultCode.SUCCESS)
			{
				Message message = new Message();
				message.obj = ret;
				message.what = -1;
				activity.handler.sendMessage(message);
			}
			else
			{
				Message message = new Message();
				message.obj = ret;
				message.what = 4;
				activity.handler.sendMessage(message);
			}
		}
	}
}
