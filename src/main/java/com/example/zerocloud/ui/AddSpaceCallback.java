/*
 * Queries the client for dimension data and reports the outcome to the activity's handler2: what 0
 * carries the filled DimensionRecord, and what -1 carries the ResultCode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.DimensionRecord;
import com.example.zerocloud.cloud.result.ResultCode;

class AddSpaceCallback implements BackgroundTask {

	final AddSpaceActivity activity;

	AddSpaceCallback(AddSpaceActivity addSpaceActivity) {
		this.activity = addSpaceActivity;
	}

	@Override
	public void execute() {
		DimensionRecord res = new DimensionRecord();
		ResultCode re = null;
		try {
			re = activity.appState2.getClient().queryDimensions(res);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// An exception leaves re null, so it also takes the -1 branch, with a null obj.
		if (re != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = re;
			activity.handler2.sendMessage(msg);
		} else {
			Message msg2 = new Message();
			msg2.what = 0;
			msg2.obj = res;
			activity.handler2.sendMessage(msg2);
		}
	}

}
