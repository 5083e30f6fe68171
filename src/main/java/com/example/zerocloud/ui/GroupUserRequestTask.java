/*
 * Sends the LongLongKindPacket given at construction through apiClient. It posts what 2 on
 * success, which the handler answers by toggling the member's administrator role, or what -1 with
 * the ResultCode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.LongLongKindPacket;
import com.example.zerocloud.cloud.result.ResultCode;

class GroupUserRequestTask implements BackgroundTask{
	final GroupUserInfoActivity activity;
	final LongLongKindPacket request;

	GroupUserRequestTask(GroupUserInfoActivity activity, LongLongKindPacket request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			// An exception leaves result null, which the check below treats as failure.
			result = activity.apiClient.send(request);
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
			msg.what = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
