/*
 * Renames a file through the cache in the background; only after the call reports success is the
 * local CloudFile's name set and message 3 posted, so the handler reloads and closes any open
 * search, while failure posts -1 and keeps the old name.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class RenameEntryTask implements BackgroundTask
{
	final CloudFile file;
	final String newName;
	final Fragment_list fragment;
	
	RenameEntryTask(Fragment_list f, String n, CloudFile e)
	{
		fragment = f;
		newName = n;
		file = e;
	}
	
	@Override
	public void execute()
	{
		ResultCode result = null;
		try
		{
			result = fragment.cache.renameFile(newName, file, "WP");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if(result != ResultCode.SUCCESS) {
			Message message = new Message();
			message.obj = result;
			message.what = -1;
			fragment.uiHandler.sendMessage(message);
		} else // rename successfully
		{
			file.name = newName;
			Message message = new Message();
			message.what = 3;
			fragment.uiHandler.sendMessage(message);
		}
	}

}
