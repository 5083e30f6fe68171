/*
 * Fetches the files of contextFile, which CheckCloudRootTask sets, in the background; on success
 * it wraps that folder in a new TransferRecord stored as both homeFolder and currentFolder, with
 * folderId 0 and the name 云盘, and posts message 7, otherwise -1 with the result code.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BackgroundTask;

class LoadCloudRootTask implements BackgroundTask
{
	final Fragment_list fragment;
	
	LoadCloudRootTask(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public void execute()
	{
		ResultCode result = null;
		try
		{
			result = fragment.contextFile.fetchFiles("WP", false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if(result != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.obj = result;
			message.what = -1;
			fragment.uiHandler.sendMessage(message);
		}
		else
		{
			// 保存home目录
			Fragment_list.homeFolder = new TransferRecord();
			Fragment_list.homeFolder.result = fragment.contextFile;
			Fragment_list.homeFolder.setPaused(false);
			Fragment_list.homeFolder.result.folderId = 0;
			Fragment_list.homeFolder.result.name = "云盘";
			// result is contextFile itself, so this reads the name just overwritten and path
			// becomes 云盘.
			Fragment_list.homeFolder.path = fragment.contextFile.name;
			Fragment_list.homeFolder.date = fragment.contextFile.createdDate;
			Fragment_list.currentFolder = Fragment_list.homeFolder;
			
			Message message = new Message();
			message.what = 7;
			fragment.uiHandler.sendMessage(message);
		}
	}

}
