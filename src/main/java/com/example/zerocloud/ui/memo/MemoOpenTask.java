/*
 * Background task that deletes the selected memo from the store under the MP category and reports
 * the outcome to the list handler.
 */
package com.example.zerocloud.ui.memo;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class MemoOpenTask implements BackgroundTask {
	final MemoListActivity activity;

	MemoOpenTask(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void execute() {
		ResultCode localResultCode = null;
		try {
			localResultCode = activity.store.deleteFile(activity.selected, "MP");
		} catch (Exception localException) {
            localException.printStackTrace();
		}
		// A thrown exception leaves the code null, which also counts as failure and is sent as
		// message -1; only SUCCESS sends message 0.
		if (localResultCode != ResultCode.SUCCESS) {
			Message localMessage2 = new Message();
			localMessage2.what = -1;
			localMessage2.obj = localResultCode;
			activity.handler.sendMessage(localMessage2);
			return;
		}

		Message localMessage1 = new Message();
		localMessage1.what = 0;
		localMessage1.obj = localResultCode;
		activity.handler.sendMessage(localMessage1);
	}
}
