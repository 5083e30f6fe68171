/*
 * Background job that sends the given JoinPermission and text to serviceClient.setJoinPermission
 * for the current group; success posts message 7 with that same JoinPermission as obj, which
 * GroupHandler stores through group.setLocation, while failure or an exception posts message 1
 * with the result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.JoinPermission;

class UpdateAvatarTask implements BackgroundTask {
	UpdateAvatarTask(GroupSettingActivity activity, JoinPermission member, String text) {
		this.activity = activity;
		this.member = member;
		this.text = text;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.serviceClient.setJoinPermission(GroupSettingActivity.group.size, member, text);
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
			msg5.what = 7;
			msg5.obj = member;
			activity.uiHandler.sendMessage(msg5);
		}
	}
	
	private final GroupSettingActivity activity;
	private final JoinPermission member;
	private final String text;
}
