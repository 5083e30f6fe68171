/*
 * Background task that turns an already fetched CloudFolder into the activity's current
 * TransferRecord. It copies the folder's sub-folders and files into the activity, wraps the folder
 * in a record that is not paused and is named after it, then sends message 0.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.cloud.model.CloudFolder;

class YunLoadCallback implements BackgroundTask {
    
    final SendYunFileActivity activity;
    final CloudFolder info;
    
	YunLoadCallback(SendYunFileActivity a,CloudFolder i){
		super();
		activity = a;
		info = i;
	}

	@Override
	public void execute() {
		activity.subFolders = info.subFolders;
		activity.files = info.files;
		activity.currentRecord = new TransferRecord();
		activity.currentRecord.result = info;
		// Not paused makes the record count as a folder in the adapter and the item click
		// listener.
		activity.currentRecord.setPaused(false);
		// The record's result is info itself, so these lines assign info's own id, name and lists
		// back to it.
		activity.currentRecord.result.folderId = info.folderId;
		activity.currentRecord.result.name = info.name;
		activity.currentRecord.path = info.name;
		activity.currentRecord.date = info.createdDate;
		activity.currentRecord.result.subFolders = activity.subFolders;
		activity.currentRecord.result.files = activity.files;
		
		Message msg = new Message();
		msg.what = 0;
		// Message 0 makes the handler show the record built here.
		activity.yunHandler.sendMessage(msg);
	}

}
