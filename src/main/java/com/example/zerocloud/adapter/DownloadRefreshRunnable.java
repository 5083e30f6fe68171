/*
 * Posted to ChatAdapter's handler by ProgressUpdateTask when the save progress changes, so the
 * list redraw runs on the handler's thread and not on the timer thread.
 */
package com.example.zerocloud.adapter;

class DownloadRefreshRunnable implements Runnable {
	final ProgressUpdateTask owner;
	DownloadRefreshRunnable(ProgressUpdateTask task) {
		super();
		owner = task;
	}

	public void run() {
		owner.owner.notifyDataSetChanged();
	}
}
