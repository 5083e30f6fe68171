/*
 * Deletes one folder in the background: the record is turned into a CloudFolder by getFileEntry,
 * deleted through the cache's deleteFolder, and on success dropped from the current folder's
 * subFolders and the displayed items before message 0 is posted; failure posts -1 with the result.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BackgroundTask;
import com.example.zerocloud.util2.ItemConverter;

class DeleteFileTask implements BackgroundTask
{
	final TransferRecord state;
	final Fragment_list fragment;
	
	DeleteFileTask(Fragment_list f, TransferRecord st)
	{
		fragment = f;
		state = st;
	}
	
	@Override
	public void execute()
	{
		CloudFolder entry = ItemConverter.getFileEntry(state);
		ResultCode result = null;
		try
		{
			result = fragment.cache.deleteFolder(entry, "WP");
		}
		catch(Exception e)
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
			// Local lists are only trimmed after the server call succeeds, so a failed delete
			// leaves the view unchanged.
			Fragment_list.currentFolder.result.subFolders.remove(entry);
			fragment.displayItems.remove(state);
			
			Message message = new Message();
			message.what = 0;
			fragment.uiHandler.sendMessage(message);
		}
	}

}
