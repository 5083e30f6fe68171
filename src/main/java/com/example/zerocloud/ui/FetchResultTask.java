/*
 * Background job that reads the group's notice into a Slot through serviceClient.fetchNotice;
 * success posts message 4 with the slot's value, which GroupHandler shows in noticeView as empty
 * text when null, and failure posts -1 with the result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.result.ResultCode;

class FetchResultTask implements BackgroundTask {
	FetchResultTask(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result2 = null;
		Slot group2 = new Slot();
		try {
			result2 = activity.serviceClient.fetchNotice(GroupSettingActivity.group.size, group2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result2 != ResultCode.SUCCESS) {
			Message msg5 = new Message();
			msg5.what = -1;
			msg5.obj = result2;
			activity.uiHandler.sendMessage(msg5);
		} else {
			Message msg6 = new Message();
			msg6.what = 4;
			msg6.obj = group2.value;
			activity.uiHandler.sendMessage(msg6);
		}
	}
	
	private final GroupSettingActivity activity;
}
