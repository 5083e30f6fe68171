/*
 * Creates clickedFile under the current folder through the fragment's cache in the background,
 * posting message 1 so the handler resets the view on success, or -1 with the result code on
 * failure.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class CreateFolderTask implements BackgroundTask
{
	final Fragment_list fragment;
	
	CreateFolderTask(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public void execute()
	{
		// Stays null if the call throws, so a thrown error also takes the failure branch.
		ResultCode result = null;
		try
		{
			result = fragment.cache.createFolder(Fragment_list.currentFolder.result, fragment.clickedFile, "WP");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if(result == ResultCode.SUCCESS)
		{
			Message m = new Message();
			m.what = 1;
			fragment.uiHandler.sendMessage(m);
		} 
		else 
		{
			Message m = new Message();
			m.what = -1;
			m.obj = result;
			fragment.uiHandler.sendMessage(m);
		}
	}

}
