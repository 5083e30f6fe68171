/*
 * Uploads, on the worker, the note held in MemoDetailActivity. MemoEncoder.saveToFile produces a
 * string that is passed, with the activity's items, to an upload job in the MP space, and the job
 * runs synchronously on this thread. Success sends what 0 with job.fileInfo, failure sends what -1
 * with the ResultCode, and any exception sends what -1 with no obj.
 */
package com.example.zerocloud.ui.memo;

import android.os.Message;

import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.cloud.data.MemoEncoder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class SaveMemoTask implements BackgroundTask{

	final MemoDetailActivity act;

	SaveMemoTask(MemoDetailActivity act) {
		super();
		this.act = act;
	}

	@Override
	public void execute() {
		MemoEncoder memo = new MemoEncoder(act.memo);
		String encryptedKeys;
		try {
			encryptedKeys = memo.saveToFile();
			UploadJob job = act.client
					.getSession().createUploadJob(
							"MP",
							encryptedKeys,
							act.client
									.getSession(),
							null, act.items, false, false);
			// The activity is registered before run, so every notification the job makes during
			// the run reaches it.
			job.addObserver(act);
			job.run();
			if (job.resultCode == ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = job.fileInfo;
				act.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = job.resultCode;
				act.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = -1;
			act.handler.sendMessage(msg);
		}
	}
}
