/*
 * Handles the codes SearchLoadTask posts: what -1 sends the result code to handleError, and what 1
 * loads the activity's entity that the task has just filled in.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class SearchHandler extends Handler
{
	final SearchActivity activity;
	
	SearchHandler(final SearchActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message m)
	{
		int res = m.what;
		ResultCode rc = (ResultCode) m.obj;
		
		switch (res)
		{
			case -1:
			{
				activity.handleError(rc, activity);
				break;
			}
			case 1:
			{
				try
				{
					activity.loadEntity(activity.entity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
