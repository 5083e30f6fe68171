/*
 * Background job that fills a Slot through serviceClient.fetchGroupInfo; on success it posts
 * message 15 with the slot's value, which GroupHandler casts to ExtendedFileItem, stores as the
 * static group and binds to the screen, and on failure message 1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.result.ResultCode;

class FetchMembersTask implements BackgroundTask {
	FetchMembersTask(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		Slot members2 = new Slot();
		try {
			result = activity.serviceClient.fetchGroupInfo(GroupSettingActivity.group.size, members2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg2 = new Message();
			msg2.what = 15;
			msg2.obj = members2.value;
			activity.uiHandler.sendMessage(msg2);

		}
	}
	
	private final GroupSettingActivity activity;
}
