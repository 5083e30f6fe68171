/*
 * Sends the static selectedServers list to the session's selectServers and posts the outcome with
 * that result as obj. SUCCESS gives 1, which makes ServerHandler finish the activity. Anything
 * else, including null after an exception, gives -1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class SubmitServersTask implements Runnable {

	final ChoiceServerActivity activity;

	SubmitServersTask(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void run() {
		ResultCode r1 = null;
		try {
			r1 = UILApplication.session.selectServers(ChoiceServerActivity.selectedServers);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (r1 == ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = r1;
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.obj = r1;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
	}
}
