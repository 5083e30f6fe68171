/*
 * Each timer tick lowers the activity's countdownSeconds by one and posts 2. ServerHandler stops
 * the refresh animation once the count reads 0.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final ChoiceServerActivity activity;

	CountdownTask(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void run() {
		activity.countdownSeconds--;
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}
}
