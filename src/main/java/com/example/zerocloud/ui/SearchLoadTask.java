/*
 * Loads a cloud folder for the search screen in two steps, first its subfolders and then its
 * files, both with the "WP" argument. The first failure posts what -1 with its code and stops.
 * Once both succeed, a new unpaused TransferRecord becomes the activity's entity. It wraps the
 * folder and carries its name and creation date, and what 1 is then posted.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;

class SearchLoadTask implements BackgroundTask
{
	final SearchActivity activity;
	
	final CloudFolder source;
	
	SearchLoadTask(final SearchActivity activity, final CloudFolder source)
	{
		this.activity = activity;
		this.source = source;
	}
	
	@Override
	public void execute()
	{
		// Stays null if a fetch throws, which counts as failure.
		ResultCode ret = null;
		
		try
		{
			ret = source.fetchSubFolders("WP");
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
				ret = source.fetchFiles("WP", false);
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
				activity.entity = new TransferRecord();
				activity.entity.result = source;
				activity.entity.setPaused(false);
				
				activity.entity.result.folderId = source.folderId;
				activity.entity.result.name = source.name;
				activity.entity.path = source.name;
				activity.entity.date = source.createdDate;
				
				Message message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			}
		}
	}
}
