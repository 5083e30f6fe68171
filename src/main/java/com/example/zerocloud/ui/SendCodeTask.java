/*
 * Asks the server to email a verification code to the activity's address. It posts what 2 on
 * SUCCESS, what -1 with the code (null if the request threw) on failure, and what 3 when no
 * session exists.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class SendCodeTask implements BackgroundTask
{
	final RegisterActivity activity;
	
	SendCodeTask(final RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void execute()
	{
		Message message;
		
		// RegisterTask uses the same code 3, so both cases get the same connection-failure
		// handling.
		if (UILApplication.session == null)
		{
			message = new Message();
			message.what = 3;
			activity.handler.sendMessage(message);
		}
		else
		{
			ResultCode ret = null;
			
			// 向服务器请求验证码
			try
			{
				ret = UILApplication.session.sendVerifyCode(activity.email);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (ret != ResultCode.SUCCESS)
			{
				message = new Message();
				message.obj = ret;
				message.what = -1;
				activity.handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 2;
				activity.handler.sendMessage(message);
			}
		}
	}
}
