/*
 * Runs on the activity's worker: it fetches the file list of activity.space through spaceManager
 * and reports the outcome to activity.handler, which either builds the chart or shows the error.
 */
package com.example.zerocloud.ui.graphical;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class DataLoadTask implements BackgroundTask {

	final GraphicalActivity activity;

	DataLoadTask(GraphicalActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void execute() {
		// An exception leaves result null, which is not SUCCESS, so the handler gets what -1 with
		// a null obj.
		ResultCode result = null;
		
		try {
			result = activity.spaceManager.fetchFiles(activity.space, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.obj = result;
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}

}
