/*
 * Sends a receipt for activity.pendingRequest through the account manager's client and posts the
 * outcome to GroupMessageActivity's handler: what 3 on SUCCESS, otherwise what -1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 发送回执
 * 
 * 
 */
class SendReceiptTask implements BackgroundTask {

	final GroupMessageActivity activity;

	SendReceiptTask(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode code = null;
		try {
			code = activity.accountManager.getClient().sendReceipt(
					activity.pendingRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves code null, so a failed call also posts -1, with a null obj.
		if (code != ResultCode.SUCCESS) {
			Message message = new Message();
			message.obj = code;
			message.what = -1;
			activity.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.obj = code;
			message.what = 3;
			activity.handler.sendMessage(message);
		}
	}
}
