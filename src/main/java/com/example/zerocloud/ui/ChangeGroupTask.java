/*
 * Background job that sends text to serviceClient.setPath for the current group; success posts
 * message 6, on which GroupHandler shows pendingText in contentView and stores it as the group's
 * path, while failure or an exception posts message 1 with the result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class ChangeGroupTask implements BackgroundTask {
	ChangeGroupTask(GroupSettingActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.serviceClient.setPath(GroupSettingActivity.group.size, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg4 = new Message();
			msg4.what = 6;
			msg4.obj = result;
			activity.uiHandler.sendMessage(msg4);
		}
	}
	
	private final GroupSettingActivity activity;
	private final String text;
}
