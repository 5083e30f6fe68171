/*
 * Folder counterpart of the file move: it calls the cache's moveFolder with the folder and
 * destination, then posts 4 on success or -1 with the result code, leaving the handler to reload
 * the list.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class MoveFileTask implements BackgroundTask
{
	final CloudFolder target;
	final CloudFolder folder;
	final Fragment_list fragment;
	
	/**
	 * Argument order is the folder to move, then the destination.
	 */
	MoveFileTask(Fragment_list f, CloudFolder e, CloudFolder dest)
	{
		fragment = f;
		folder = e;
		target = dest;
	}
	
	@Override
	public void execute()
	{
		ResultCode result = null;
		try
		{
			result = fragment.cache.moveFolder(folder, target);
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}

		if (result != ResultCode.SUCCESS)
		{
			Message m = new Message();
			m.obj = result;
			m.what = -1;
			fragment.uiHandler.sendMessage(m);
		}
		else
		{
			Message m = new Message();
			m.what = 4;
			fragment.uiHandler.sendMessage(m);
		}
	}

}
