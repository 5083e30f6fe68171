/*
 * Deletes one file entry in the background: the record is turned into a CloudFile, deleted through
 * the cache, and on success removed from the current folder's files and from the displayed items
 * before message 0 is posted; a failure posts -1 with the result code.
 */
package com.example.zerocloud.fragment;

import android.os.Message;
import android.util.Log;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BackgroundTask;
import com.example.zerocloud.util2.ItemConverter;

class DeleteEntryTask implements BackgroundTask
{
	final TransferRecord state;
	final Fragment_list fragment;
	
	DeleteEntryTask(Fragment_list f, TransferRecord st)
	{
		fragment = f;
		state = st;
	}
	
	@Override
	public void execute()
	{
		CloudFile entry = ItemConverter.getMediaEntry(state);
		ResultCode result = null;
		try
		{
			result = fragment.cache.deleteFile(entry, "WP");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.i("abc", "-----删除异常  - " + entry.name);
		}

		// A thrown exception leaves result null, which counts as a failure here.
		if(result != ResultCode.SUCCESS) 
		{
			Message message = new Message();
			message.obj = result;
			message.what = -1;
			fragment.uiHandler.sendMessage(message);
		}
		else
		{
			Fragment_list.currentFolder.result.files.remove(entry);
			fragment.displayItems.remove(state);
			
			Message message = new Message();
			message.what = 0;
			fragment.uiHandler.sendMessage(message);
		}
	}

}
