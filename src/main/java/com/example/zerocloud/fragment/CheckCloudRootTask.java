/*
 * Rebuilds the fragment's contextFile as a new CloudFolder for the current user and fetches its
 * subfolders off the UI thread, then posts message 12 (load local data) on success or -1 with the
 * result code on failure.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class CheckCloudRootTask implements BackgroundTask
{
	final Fragment_list fragment;
	
	CheckCloudRootTask(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public void execute()
	{
		fragment.contextFile = new CloudFolder(fragment.currentUser);

		ResultCode result = null;
		try
		{
			result = fragment.contextFile.fetchSubFolders("WP");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if(result != ResultCode.SUCCESS) {
			Message message = new Message();
			message.obj = result;
			message.what = -1;
			fragment.uiHandler.sendMessage(message);
		} 
		else
		{
			Message message = new Message();
			message.obj = result;
			message.what = 12;
			fragment.uiHandler.sendMessage(message);
		}
	}

}
