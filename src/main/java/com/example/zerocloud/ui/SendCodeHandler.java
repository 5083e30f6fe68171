/*
 * Handles the register screen's messages on the main thread. Its codes match those posted by
 * RegisterTask (1, -1, 3), SendCodeTask (2, -1, 3) and CountdownTask2 (4). After registration it
 * stores the new account's local data and finishes through onRegisterSuccess. A sent code starts
 * the countdown, and an error shows a toast chosen by its result code and re-enables the buttons.
 * Countdown ticks update the get-code label until a zero tick resets it.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class SendCodeHandler extends Handler
{
	final RegisterActivity activity;
	
	SendCodeHandler(final RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message m)
	{
		int res = m.what;
		ResultCode rc = (ResultCode)m.obj;
		
		switch (res)
		{
			// Local records start fresh: empty nickname and avatar, auto-login off, a zero time,
			// and the email as the name.
			case 1:
				// 注册成功
				activity.dataManager.setPwd(activity.password);
				activity.dataManager.saveNickname("");
				activity.dataManager.saveAvatar("");
				activity.dataManager.setAutoLogin(false);
				activity.dataManager.setName(activity.email);
				activity.dataManager.setTime(0L);
				
				try
				{
					activity.dataManager.setUserId(UILApplication.session.getUser().userId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				activity.sendButton.setEnabled(true);
				try
				{
					activity.session.insertUserEmail(UILApplication.session.getUser().userId, activity.email);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				UILApplication.session.getUser().pendingRegistration = null;
				activity.onRegisterSuccess();
				break;
				
			case 2:
				// 发送验证码成功
				activity.startCountdown();
				ToastUtil.show(activity, "已将验证码发送到您的邮箱！请注意查收");
				break;
				
			case 3:
				// 用户未登录
				ToastUtil.show(activity, "连接服务器失败");
				// Returns the get-code label to its idle text, colour and enabled state, as the
				// CODE_EXPIRED branch and the zero tick also do.
				activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.gp_blue_bg));
				activity.getCodeView.setText("获取验证码");
				activity.getCodeView.setEnabled(true);
				break;
				
			case -1:
				if (rc == null)
				{
					ToastUtil.show(activity.getApplicationContext(), "连接服务器失败");
				}
				else if (rc == ResultCode.SERVICE_NOT_SET)
				{
					// 尚未设定云服务
					UILApplication.session.getUser().sessionId = null;
					activity.onServiceNotSet();
					System.out.println("SessionId - " + getClass().getCanonicalName());
				}
				else if (rc == ResultCode.AUTH_FAILED)
				{
					// 验证码错误
					ToastUtil.show(activity.getApplicationContext(), "验证码错误");
				}
				else if (rc == ResultCode.REGISTRATION_CLOSED)
				{
					ToastUtil.show(activity.getApplicationContext(), "因用户数量激增，为保证服务质量，系统暂停注册");
				}
				else if (rc == ResultCode.CODE_EXPIRED)
				{
					activity.stopCountdown();
					activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.gp_blue_bg));
					activity.getCodeView.setText("获取验证码");
					activity.getCodeView.setEnabled(true);
					ToastUtil.show(activity.getApplicationContext(), rc.toString());
				}
				else if (rc == ResultCode.INVALID_ACTIVATION_CODE)
				{
					ToastUtil.show(activity.getApplicationContext(), rc.toString() + ",如没有激活码,请勿填写");
				}
				else
				{
					ToastUtil.show(activity.getApplicationContext(), rc.toString());
				}
				
				// Every -1 result, whatever its code, ends by re-enabling both buttons and closing
				// the loading dialog.
				activity.getCodeView.setEnabled(true);
				activity.sendButton.setEnabled(true);
				activity.loadingDialog.dismiss();
				break;
				
			case 4:
				// 计时
				int sec = m.arg1;
				
				// CountdownTask2 sends the value before lowering it, so a countdown from 60 shows
				// 60 down to 1, and the zero tick calls stopCountdown and resets the label.
				if (sec != 0)
				{
					activity.getCodeView.setText(sec + "秒后重新获取");
				}
				else
				{
					activity.stopCountdown();
					activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.gp_blue_bg));
					activity.getCodeView.setText("获取验证码");
					activity.getCodeView.setEnabled(true);
				}
			break;
		}
	}
};
