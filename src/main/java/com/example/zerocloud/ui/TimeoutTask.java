/*
 * Tests one server through the session, then posts 0 so ServerHandler counts it against
 * totalCount. The log line with the host is written after the message is sent, and testServer's
 * result is not read here.
 */
package com.example.zerocloud.ui;

import android.os.Message;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;

class TimeoutTask implements BackgroundTask {

	final ChoiceServerActivity activity;
	final ConnectionConfig server;

	TimeoutTask(ChoiceServerActivity choiceServerActivity,
			ConnectionConfig connectionConfig) {
		activity = choiceServerActivity;
		server = connectionConfig;
	}

	@Override
	public void execute() {
		UILApplication.session.testServer(server);
		Message msg = new Message();
		msg.what = 0;
		activity.handler.sendMessage(msg);
		Log.w("server", "timeok---" + server.getHost());
	}
}
