/*
 * Background job that turns level into a FriendTag with fromOrdinal and sends it through
 * serviceClient.setCategory; success posts message 9, failure or an exception message 1 with the
 * result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.FriendTag;

class SetLevelTask implements BackgroundTask {
	SetLevelTask(GroupSettingActivity activity, int level) {
		this.activity = activity;
		this.level = level;		
	}

	@Override
	public void execute() {
		ResultCode result6 = null;
		try {
			result6 = activity.serviceClient.setCategory(GroupSettingActivity.group.size, FriendTag.fromOrdinal(level));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (result6 != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result6;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg5 = new Message();
			msg5.what = 9;
			// arg1 carries level unchanged, and GroupHandler uses it both as the index into
			// relationTypes and to rebuild the FriendTag.
			msg5.arg1 = level;
			msg5.obj = result6;
			activity.uiHandler.sendMessage(msg5);
		}
	}
	
	private final GroupSettingActivity activity;
	private final int level;
}
