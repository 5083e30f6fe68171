/*
 * Runs the domain search off the main thread. It strips spaces from the keyword, gives the
 * activity a fresh NamedRecordList for it, and has the session's user fill that list. It then
 * posts what 1 on SUCCESS, or what -1 with the code.
 */
package com.example.zerocloud.ui;

import android.os.Message;
import android.util.Log;

import com.example.zerocloud.packet.NamedRecordList;
import com.example.zerocloud.cloud.result.ResultCode;

class RegionSearchTask implements BackgroundTask
{
	final SearchRegionActivity activity;
	
	RegionSearchTask(final SearchRegionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void execute()
	{
		Message message;
		activity.keyword = activity.keyword.replace(" ", "");
		activity.regionManager = new NamedRecordList(activity.keyword);
		ResultCode res = null;
		
		try
		{
			Log.e("what", "搜索内容:" + activity.keyword);
			res = activity.session.getUser().searchDomains(activity.regionManager);
			
			// The log call has its own catch, so a logging failure cannot turn a successful search
			// into an error.
			try
			{
				Log.e("what", "搜索内容-:" + activity.keyword + "   结果:" + (res == null? "null" : res.toString()) + " " + activity.regionManager.getRecords().size());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (res == ResultCode.SUCCESS)
			{
				message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			}
			else
			{
				message = new Message();
				message.what = -1;
				message.obj = res;
				activity.handler.sendMessage(message);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// res is null if searchDomains threw, and otherwise holds the returned code.
			message = new Message();
			message.what = -1;
			message.obj = res;
			activity.handler.sendMessage(message);
		}
	}
}
