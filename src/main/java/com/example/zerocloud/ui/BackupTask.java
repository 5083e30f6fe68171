/*
 * Downloads one contact backup file from the "CP" group on a background worker, waits for the
 * transfer to end, and tells ContactActivity through its uiHandler. The activity is registered as
 * an observer of the transfer, so it can follow it while this thread blocks.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.task.FileTransferTask;

class BackupTask implements BackgroundTask {
	final ContactActivity activity;
	final CloudFile item;
	final String path;
	final int position;

	BackupTask(ContactActivity contactActivity, CloudFile remotefile, String file,
			int position) {
		activity = contactActivity;
		item = remotefile;
		path = file;
		this.position = position;
	}

	@Override
	public void execute() {
		FileTransferTask task = UILApplication.session.getFileManager().downloadFile("CP",
				item, path, null);
		task.addObserver(activity);
		// Blocks this worker until the transfer signals its latch, so the state read next is
		// final.
		task.awaitLatch();
		if (task.state == TaskState.Completed)// 未异常
		{
			Message reply = new Message();
			reply.what = 2;
			// ContactHandler's case 2 reads arg1 to choose which restore task to queue.
			reply.arg1 = position;
			reply.obj = task.errorCode;
			activity.uiHandler.sendMessage(reply);
		} else {
			Message reply = new Message();
			reply.what = -1;
			reply.obj = task.errorCode;
			activity.uiHandler.sendMessage(reply);
		}
	}
}
