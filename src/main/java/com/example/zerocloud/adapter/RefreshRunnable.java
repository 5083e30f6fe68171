package com.example.zerocloud.adapter;

/**
 * Posted to the handler so notifyDataSetChanged runs on the handler's thread, not the timer
 * thread.
 */
class RefreshRunnable implements Runnable {
	final ProgressTask task;

	RefreshRunnable(ProgressTask t) {
		task = t;
	}

	public void run() {
		task.adapter.notifyDataSetChanged();
	}
}
