/*
 * Requests member info for userId through apiClient.getUserInfoData, keeping the packet on the
 * activity. It posts what 1 on success, which makes the handler call refreshUi, or -1 with the
 * result code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.cloud.result.ResultCode;

class UserInfoLoadTask implements BackgroundTask{
	final GroupUserInfoActivity activity;
	final long userId;

	UserInfoLoadTask(GroupUserInfoActivity activity, long userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void execute() {
		// 请求用户信息
		activity.userInfoRequest = new MemberInfoPacket(userId);
		ResultCode result = null;
		// result stays null if the call throws, and the identity check then treats it as failure.
		try {
			result = activity.apiClient.getUserInfoData(activity.userInfoRequest);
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
			msg.what = 1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
