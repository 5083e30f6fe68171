/*
 * Sends the activity's prepared groupUserRequest and posts what 4 on success, where the handler
 * compares its updateTime with the cached avatar, or -1 with the ResultCode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class UserDetailLoadTask implements BackgroundTask{
	final GroupUserInfoActivity activity;

	UserDetailLoadTask(GroupUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			// groupUserRequest must already be set, because this task never creates it.
			result = activity.apiClient.send(activity.groupUserRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
