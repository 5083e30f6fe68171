/*
 * Loads the move dialog's starting folder on the task thread. Subfolders are fetched first, and
 * files are fetched only if that succeeded, both with the same fixed argument. Any failure posts
 * -1 with its result; full success builds a TransferRecord for the service folder as the dialog's
 * targetDir and posts 1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.model.TransferRecord;

class MoveFileLoadTask implements BackgroundTask {

	final MoveFileDialog dialog;
	final CloudFolder service;

	MoveFileLoadTask(MoveFileDialog dialog,  CloudFolder service) {
		this.dialog = dialog;
		this.service = service;
	}

	@Override
	public void execute() {

		ResultCode result = null;

		try {
			result = service.fetchSubFolders("WP");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = -1;
			dialog.handler.sendMessage(msg);
		} else {

			// The result is reset so that an exception in fetchFiles is not mistaken for the
			// earlier SUCCESS.
			result = null;

			try {
				result = service.fetchFiles("WP", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != ResultCode.SUCCESS) {

				Message msg = new Message();
				msg.obj = result;
				msg.what = -1;
				dialog.handler.sendMessage(msg);
			} else {

				// targetDir is set on this thread before message 1 is sent, so the handler finds
				// it when it refreshes the list.
				dialog.targetDir = new TransferRecord();
				dialog.targetDir.result = service;
				dialog.targetDir.setPaused(false);
				dialog.targetDir.result.folderId = service.folderId;
				dialog.targetDir.result.name = service.name;
				dialog.targetDir.path = service.name;
				dialog.targetDir.date = service.createdDate;

				Message msg = new Message();
				msg.what = 1;

				dialog.handler.sendMessage(msg);
			}
		}
	}
}
