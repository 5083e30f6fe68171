/*
 * Requests a password hint for the activity's emailRequest on a background worker and reports to
 * its handler. With no appState it sends 1, shown as a connection failure; otherwise it sends 0 on
 * SUCCESS, or -1 with the code, which is null if the request threw.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class FindHintTask implements BackgroundTask {
	final FindHintActivity activity;

	FindHintTask(FindHintActivity findhintactivity) {
		activity = findhintactivity;
	}

	public void execute() {
		if (activity.appState == null) {
			Message reply = new Message();
			reply.what = 1;
			activity.handler.sendMessage(reply);
		} else {
			ResultCode rc = null;
			try {
				rc = activity.appState.getRequestClient().requestPasswordHint(activity.emailRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rc != ResultCode.SUCCESS) {
				Message reply = new Message();
				reply.what = -1;
				reply.obj = rc;
				activity.handler.sendMessage(reply);
			} else {
				Message reply = new Message();
				reply.what = 0;
				reply.obj = rc;
				activity.handler.sendMessage(reply);
			}
		}
	}
}
