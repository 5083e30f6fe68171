/*
 * Folder counterpart of the file rename: the cache's renameFolder runs in the background, and only
 * on success is the local CloudFolder renamed and message 3 posted, so the handler reloads and
 * ends any open search; failure or a thrown error posts -1 with the result.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class RenameFileTask implements BackgroundTask
{
	final CloudFolder folder;
	final String newName;
	final Fragment_list fragment;
	
	RenameFileTask(Fragment_list f, String n, CloudFolder e)
	{
		fragment = f;
		newName = n;
		folder = e;
	}
	
	@Override
	public void execute()
	{
		ResultCode renameResult = null;
		/*
		 * 云文件系统重命名方法
		 */
		try
		{
			renameResult = fragment.cache.renameFolder(newName, folder, "WP");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		if (renameResult != ResultCode.SUCCESS) 
		{
			Message m = new Message();
			m.obj = renameResult;
			m.what = -1;
			fragment.uiHandler.sendMessage(m);
		} 
		else // 重命名成功
		{
			folder.name = newName;
			Message m = new Message();
			m.what = 3;
			fragment.uiHandler.sendMessage(m);
		}
	}

}
