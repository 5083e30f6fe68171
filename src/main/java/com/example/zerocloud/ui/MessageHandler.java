/*
 * Handles results that SendReceiptTask posts for GroupMessageActivity. what 3 logs a sent receipt
 * to standard output, what -1 passes the ResultCode to handleError, and other codes are ignored.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 消息handler
 * 
 * 
 */
class MessageHandler extends Handler {

	final GroupMessageActivity activity;

	MessageHandler(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCode code = (ResultCode) msg.obj;
		switch (msg.what) {
		case 3:
			System.out.println("发送回执成功");
			break;
		case -1:
			activity.handleError(code, activity);
			break;
		}
	}
}
