/*
 * Background job that sends text to serviceClient.setNotice for the current group; success posts
 * message 5, on which GroupHandler shows pendingText in noticeView, while failure or an exception
 * posts message 1 with the result, which closes the screen.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class RenameGroupTask implements BackgroundTask {
	RenameGroupTask(GroupSettingActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.serviceClient.setNotice(GroupSettingActivity.group.size, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg3 = new Message();
			msg3.what = 5;
			msg3.obj = result;
			activity.uiHandler.sendMessage(msg3);
		}
	}
	
	private final GroupSettingActivity activity;
	private final String text;
}
