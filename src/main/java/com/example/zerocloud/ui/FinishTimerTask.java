/*
 * Finishes ErrorActivity when its Timer fires, on the Timer's own thread.
 */
package com.example.zerocloud.ui;

import java.util.TimerTask;

class FinishTimerTask extends TimerTask {
	final ErrorActivity activity;

	FinishTimerTask(ErrorActivity erroractivity) {
		super();
		activity = erroractivity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
