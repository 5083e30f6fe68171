/*
 * Handles the login screen's results on the main thread. Its codes match those SessionLoginTask
 * posts (4 after local login and data load succeed, -1 on failure) and those LoginTask posts (-2
 * on failure, 1 on success). Failures close the loading dialog and re-enable the OK button.
 * Success stores the user's settings, Wi-Fi-only flag and preferences, and then calls autoLogin.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class RegistOkHandler extends Handler
{
	final RegistOK activity;
	
	RegistOkHandler(final RegistOK activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message m)
	{
		int res = m.what;
		ResultCode rc;
		
		switch (res)
		{
			case 4:
			{
				// 离线模式
				UILApplication.offlineMode = true;
				activity.enterMain();
				
				break;
			}
			case -1:
			{
				rc = (ResultCode)m.obj;
				activity.loadingDialog.dismiss();
				// The login can be tried again.
				activity.okButton.setEnabled(true);
				activity.handleError(rc, activity);
			}
			break;
			case -2:
			{
				rc = (ResultCode)m.obj;
				activity.loadingDialog.dismiss();
				activity.okButton.setEnabled(true);
				// A null code, which LoginTask posts after an exception, gets a general network
				// toast instead of a specific message.
				if (rc == null)
				{
					ToastUtil.show(activity, "网络连接有问题,建议重启应用");
					Log.e("abc", "异常 - " + getClass().getCanonicalName());
				}
				else if (rc == ResultCode.SERVICE_NOT_SET)
				{
					// 服务尚未设定
					UILApplication.session.getUser().sessionId = null;
					
					activity.onServiceNotSet();
					
					Log.e("abc", "SessionId - " + getClass().getCanonicalName());
				}
				else if (rc == ResultCode.AUTH_FAILED)
				{
					// 登入失败
					ToastUtil.show(activity, "用户名或密码错误");
				}
				else if (rc == ResultCode.INVALID_SESSION)
				{
					// 无效会话
					UILApplication.session.getUser().sessionId = null;
				}
				else
				{
					ToastUtil.show(activity, rc.toString());
				}
				
				break;
			}
			case 1:
			{
				// 登录成功
				try
				{
					// Each save has its own try, so one failure does not stop the others or the
					// autoLogin call.
					activity.dataManager.saveSettings(UILApplication.session.getUser().settings);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				try
				{
					// Any nonzero wifiOnlyMode turns on the global Wi-Fi-only flag; zero leaves
					// the flag as it was.
					if (UILApplication.session.getUser().wifiOnlyMode != 0L)
					{
						UILApplication.wifiOnly = true;
						activity.dataManager.setRegion(true);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				 
				try
				{
					activity.dataManager.savePreferences(UILApplication.session.getUser().preferences);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				activity.autoLogin();
			}
			break;
		}
	}
};
