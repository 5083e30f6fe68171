/*
 * Moves one file into the target folder through the cache in the background and posts message 4,
 * which makes the handler reset the view, on success, or -1 with the result code on failure; no
 * local field is updated here.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class MoveEntryTask implements BackgroundTask
{
	final CloudFile file;
	final CloudFolder target;
	final Fragment_list fragment;
	
	MoveEntryTask(Fragment_list f, CloudFile e, CloudFolder folder)
	{
		fragment = f;
		file = e;
		target = folder;
	}
	
	@Override
	public void execute()
	{
		ResultCode result = null;
		try
		{
			result = fragment.cache.moveFile(file, target);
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
