/*
 * Creates a server session for the activity's user and, only if that succeeds, logs in with the
 * activity's token, the given user name and the auto-login flag. It then posts what 1 to the
 * activity's handler on success, or what -2 with the result code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class LoginTask implements BackgroundTask
{
	final RegistOK activity;
	
	final String userName;
	
	final boolean autoLogin;
	
	LoginTask(final RegistOK activity, final String userName, final boolean autoLogin)
	{
		this.activity = activity;
		this.userName = userName;
		this.autoLogin = autoLogin;
	}
	
	@Override
	public void execute()
	{
		// An exception from either call sets res to null, so the failure message is posted.
		ResultCode res = ResultCode.SUCCESS;
		
		// 创建session并登录
		try
		{
			res = UILApplication.session.createSession(activity.userId);
			
			if (res == ResultCode.SUCCESS)
			{
				// The login is skipped when createSession fails, so that failure code is the one
				// reported.
				res = UILApplication.session.login(activity.userId, activity.token, "", userName, autoLogin);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			res = null;
		}
		
		if (res != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.what = -2;
			message.obj = res;
			activity.handler.sendMessage(message);
		}
		else
		{
			Message message = new Message();
			message.what = 1;
			message.obj = res;
			activity.handler.sendMessage(message);
		}
	}
}
