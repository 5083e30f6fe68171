/*
 * Registers a new account from the activity's email, verification code, password, prompt and
 * activation code, and stores the result on the activity. It posts what 1 on SUCCESS, what -1 with
 * the code otherwise, and what 3 when no session exists.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class RegisterTask implements BackgroundTask
{
	final RegisterActivity activity;
	
	RegisterTask(final RegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void execute()
	{
		Message message;
		
		if (UILApplication.session == null)
		{
			message = new Message();
			message.what = 3;
			activity.handler.sendMessage(message);
		}
		else
		{
			// 注册新用户
			try
			{
				// An exception leaves registerResult holding whatever it held before this call.
				activity.registerResult = UILApplication.session.register(activity.email, activity.verifyCode, activity.password, activity.prompt, "", activity.activationCode);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (activity.registerResult != ResultCode.SUCCESS)
			{
				message = new Message();
				message.what = -1;
				message.obj = activity.registerResult;
				activity.handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			}
		}
	}
}
