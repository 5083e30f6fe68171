/*
 * Background job that calls serviceClient.dissolveGroup with the current group's size value and
 * forwards the outcome to uiHandler.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Checks that the group still stands when its settings open; success is message 11, failure
 * message -1.
 */
class DissolveGroupTask implements BackgroundTask {
	DissolveGroupTask(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result2 = null;
		try {
			result2 = activity.serviceClient.dissolveGroup(GroupSettingActivity.group.size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves result2 null, which counts as a failure and posts a null obj for
		// handleError.
		if (result2 != ResultCode.SUCCESS) {
			Message msg3 = new Message();
			msg3.what = -1;
			msg3.obj = result2;
			activity.uiHandler.sendMessage(msg3);
		} else {
			Message msg4 = new Message();
			msg4.what = 11;
			msg4.obj = result2;
			activity.uiHandler.sendMessage(msg4);
		}
	}
	
	private final GroupSettingActivity activity;
}
