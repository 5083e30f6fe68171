/*
 * Background job that calls serviceClient.quitGroup for the current group and posts message 1
 * whatever the result, carrying it in obj; GroupHandler's case 1 then closes this screen and the
 * chat and has the group list request its groups again.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class QuitGroupTask implements BackgroundTask {
	QuitGroupTask(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.serviceClient.quitGroup(GroupSettingActivity.group.size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg1 = new Message();
			msg1.what = 1;
			msg1.obj = result;
			activity.uiHandler.sendMessage(msg1);
		}
	}
	
	private final GroupSettingActivity activity;
}
