/*
 * Background task that downloads the selected memo into the list screen's memoFile folder and
 * reports to its handler. Message 2 carries the local File, and message -1 carries the transfer's
 * errorCode.
 */
package com.example.zerocloud.ui.memo;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.FileTransferTask;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.ui.BackgroundTask;

import java.io.File;

class MemoDownloadTask implements BackgroundTask {
	final MemoListActivity activity;

	MemoDownloadTask(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void execute() {
		File localFile = new File(activity.memoFile, activity.selected.name);
		String str = localFile.getPath();
        // The transfer is created under the MP category, with the local file path as its target.
        FileTransferTask localFileTransferTask = UILApplication.session.getTransferManager().createTask(
				"MP", activity.selected, str, null);
		localFileTransferTask.addObserver(activity);
		// Blocks this worker until the transfer ends, while the list activity observes its
		// progress.
		localFileTransferTask.awaitLatch();
		if (localFileTransferTask.state == TaskState.Completed) {
			Message localMessage1 = new Message();
			localMessage1.what = 2;
			localMessage1.obj = localFile;
			activity.handler.sendMessage(localMessage1);
		} else {
			Message localMessage2 = new Message();
			localMessage2.what = -1;
			localMessage2.obj = localFileTransferTask.errorCode;
			activity.handler.sendMessage(localMessage2);
		}
	}
}
