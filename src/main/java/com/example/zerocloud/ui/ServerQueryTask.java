/*
 * Looks up a server by id through the session, which fills a Slot, then posts what 0 with the
 * slot's value on SUCCESS or what -1 with the code otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.result.ResultCode;

class ServerQueryTask implements BackgroundTask
{
	final SearchServerActivity activity;
	
	final long serverId;
	
	ServerQueryTask(final SearchServerActivity activity, final long serverId)
	{
		this.activity = activity;
		this.serverId = serverId;
	}
	
	@Override
	public void execute()
	{
		ResultCode ret = null;
		Slot slot = new Slot();
		
		try
		{
			ret = activity.session.findServer(serverId, slot);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (ret != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.what = -1;
			message.obj = ret;
			activity.handler.sendMessage(message);
		}
		else
		{
			Message message = new Message();
			message.what = 0;
			// A null value here makes ServerQueryHandler report that the id does not exist.
			message.obj = slot.value;
			activity.handler.sendMessage(message);
		}
	}
}
