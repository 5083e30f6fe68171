/*
 * Thread that loads the cloud root for the send-from-cloud screen. It builds a CloudFolder on the
 * activity's session, fetches sub-folders and then files for "WP", and on success fills the
 * activity's lists and a root TransferRecord. The outcome goes to yunHandler: 7 when both fetches
 * succeed, otherwise -1 with the failing ResultCode in obj.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;

class RootLoadThread extends Thread {
    
    final SendYunFileActivity activity;
    
	RootLoadThread(SendYunFileActivity a){
		super();
		activity = a;
	}

	@Override
	public void run() {
		activity.cloudFolder = new CloudFolder(activity.session);
		ResultCode rcode = null;
		try{
		// An exception leaves rcode null, which is not SUCCESS, so it is reported as -1 with a
		// null obj.
		rcode = activity.cloudFolder.fetchSubFolders("WP");
		}catch(Exception e){
			e.printStackTrace();
		}
		if(rcode == ResultCode.SUCCESS){
			ResultCode code = null;
			try{
			// Files are fetched only after the sub-folder fetch has succeeded.
			code = activity.cloudFolder.fetchFiles("WP", false);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(code == ResultCode.SUCCESS){
			activity.subFolders = activity.cloudFolder.subFolders;
			activity.files = activity.cloudFolder.files;
			
			// The root record wraps the session's root folder with folderId forced to 0 and a
			// fixed display name. Its sub-folder and file lists are the ones just fetched.
			activity.rootRecord = new TransferRecord();
			activity.rootRecord.result = activity.session.getRootFolder();
			// A record that is not paused counts as a folder: the adapter gives it the folder icon
			// and the item click listener opens it.
			activity.rootRecord.setPaused(false);
			activity.rootRecord.result.folderId = 0L;
			activity.rootRecord.result.name = "根目录";
			activity.rootRecord.path = activity.cloudFolder.name;
			activity.rootRecord.date = activity.cloudFolder.createdDate;
			activity.rootRecord.result.subFolders = activity.subFolders;
			activity.rootRecord.result.files = activity.files;
			
			// currentRecord must be set before message 7 is sent, because the handler shows
			// activity.currentRecord.
			activity.currentRecord = activity.rootRecord;
			Message msg = new Message();
			msg.what = 7;
			activity.yunHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.obj = code;
				msg.what = -1;
				activity.yunHandler.sendMessage(msg);
			}
		}else{
				Message msg = new Message();
				msg.obj = rcode;
				msg.what = -1;
				activity.yunHandler.sendMessage(msg);
		}
	}	
}
