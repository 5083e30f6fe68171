/*
 * Runs on a background thread to load the selected record's folder contents. It posts the outcome
 * to the adapter's handler: what 0 with the CloudFolder on SUCCESS, and what -1 with the
 * ResultCode otherwise.
 */
package com.example.zerocloud.adapter;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;

class FolderStatsLoader
		implements Runnable {
	final FileListAdapter adapter;

	FolderStatsLoader(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void run() {
		ResultCode localResultCode = null;
		// If loadFiles throws, the code stays null and a what -1 message with a null obj is sent,
		// which still dismisses the progress dialog.
		try {
			localResultCode = ((TransferRecord) adapter.items.get(adapter.selectedPosition)).result.loadFiles("WP", false);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		Message localMessage;
		if (localResultCode == ResultCode.SUCCESS) {
			localMessage = new Message();
			localMessage.obj = ((TransferRecord) adapter.items.get(adapter.selectedPosition)).result;//CloudFolder
			localMessage.what = 0;
			adapter.handler.sendMessage(localMessage);
		}
		else {
			localMessage = new Message();
			localMessage.obj = localResultCode;
			localMessage.what = -1;
			adapter.handler.sendMessage(localMessage);
		}
	}
}
