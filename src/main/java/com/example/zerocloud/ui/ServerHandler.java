/*
 * Applies ChoiceServerActivity's background results. 0 marks one server test as finished and 1
 * means the selection was accepted. -1 means the selection failed, and 2 is a countdown tick.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ServerHandler extends Handler {

	final ChoiceServerActivity activity;

	ServerHandler(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// totalCount holds the tests still running; starting from 3, only the third 0 message
			// brings it to 0. Both adapters are then refreshed if active is set; otherwise only
			// the one chosen by refreshingPublic is refreshed.
			activity.totalCount--;
			if (activity.totalCount == 0) {
				activity.loadingDialog.dismiss();
				if (activity.active) {
					activity.publicAdapter.notifyDataSetChanged();
					activity.privateAdapter.notifyDataSetChanged();
					activity.active = false;
				} else {
					if (activity.refreshingPublic) {
						activity.publicAdapter.notifyDataSetChanged();
					} else {
						activity.privateAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case 1:
			Intent i = new Intent();
			// Returns result code 2 with an empty Intent to the calling activity.
			activity.setResult(2, i);
			activity.finish();
			activity.loadingDialog.dismiss();
			break;
		case -1:
			activity.loadingDialog.dismiss();
			break;
		case 2:
			if (activity.countdownSeconds == 0) {
				activity.stopRefreshAnimation();
			}
		}
	}
}
