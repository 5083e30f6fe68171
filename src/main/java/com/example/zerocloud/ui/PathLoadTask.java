/*
 * Loads one cloud folder's contents for ChoicePathActivity. It fetches subfolders, then files, and
 * stops at the first step that does not return SUCCESS, posting -1 with that result. When both
 * succeed it wraps the folder in a new TransferRecord, sets it as currentNode, and posts 3 so
 * PathHandler refreshes the list.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;

class PathLoadTask implements BackgroundTask {

	final ChoicePathActivity activity;
	final CloudFolder cloudFolder;

	PathLoadTask(ChoicePathActivity choicePathActivity,
			CloudFolder cloudFolder) {
		activity = choicePathActivity;
		this.cloudFolder = cloudFolder;
	}

	@Override
	public void execute() {
		ResultCode r0 = null;
		try {
			r0 = cloudFolder.fetchSubFolders("WP");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (r0 != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = r0;
			msg.what = -1;
			activity.handler.sendMessage(msg);
			return;
		}
		ResultCode r1 = null;
		try {
			r1 = cloudFolder.fetchFiles("WP", false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (r1 != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = r1;
			msg.what = -1;
			activity.handler.sendMessage(msg);
			return;
		} else {
			activity.currentNode = new TransferRecord();
			activity.currentNode.result = cloudFolder;
			// Because it is not paused, FileListAdapter draws it as a folder and
			// PathItemClickListener lets it be opened.
			activity.currentNode.setPaused(false);
			activity.currentNode.result.name = cloudFolder.name;
			activity.currentNode.result.folderId = cloudFolder.folderId;
			activity.currentNode.path = cloudFolder.name;
			activity.currentNode.date = cloudFolder.createdDate;
			Message msg = new Message();
			msg.what = 3;
			activity.handler.sendMessage(msg);
			return;
		}
	}
}
