/*
 * Handles the server lookup result: what 0 stores the found config in the static selectedServer
 * and closes the screen with result code 2, or shows a toast when none came back; what -1 passes
 * the code to handleError.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class ServerQueryHandler extends Handler
{
	final SearchServerActivity activity;
	
	ServerQueryHandler(final SearchServerActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message m)
	{
		switch (m.what)
		{
			case 0:
			{
				SearchServerActivity.selectedServer = (ConnectionConfig) m.obj;
				if (SearchServerActivity.selectedServer == null)
				{
					ToastUtil.show(activity, "该云ID不存在");
				}
				else
				{
					activity.setResult(2);
					activity.finish();
				}
				
				break;
			}
			case -1:
			{
				activity.handleError((ResultCode)m.obj, activity);
			}
			break;
		}
	}
}
