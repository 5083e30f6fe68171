/*
 * Background job that calls serviceClient.exitGroup for the current group; success posts message
 * 12, on which GroupHandler closes this screen and the chat and removes the group from the group
 * list, while failure posts message 1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class FetchInfoTask implements BackgroundTask {
	FetchInfoTask(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.serviceClient.exitGroup(GroupSettingActivity.group.size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg5 = new Message();
			msg5.what = 12;
			msg5.obj = result;
			activity.uiHandler.sendMessage(msg5);
		}
	}
	
	private final GroupSettingActivity activity;
}
