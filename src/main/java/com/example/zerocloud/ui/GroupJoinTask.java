/*
 * Calls session.joinGroup with the group info's size and the entered text, then posts the outcome
 * through the activity's handler, so the UI reaction happens in handleMessage. A failure goes out
 * as what -1 carrying the ResultCode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Sets the user's own name in the group to the entered text; what 1 on success.
 */
class GroupJoinTask implements BackgroundTask{
	final GroupUsersActivity activity;
	final String text;

	GroupJoinTask(GroupUsersActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void execute() {
		// Stays null if joinGroup throws, so an exception ends up in the failure branch with a
		// null obj.
		ResultCode result = null;
		try {
			result = UILApplication.session.joinGroup(activity.groupInfo.size, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is an identity check against the enum constant, so any other code, including null,
		// counts as failure.
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
