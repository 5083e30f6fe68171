/*
 * Posted to ChatAdapter's handler by ProgressUpdateTask when the download progress changes, so the
 * list redraw runs on the handler's thread and not on the timer thread.
 */
package com.example.zerocloud.adapter;

class UploadRefreshRunnable implements Runnable {
	final ProgressUpdateTask owner;
	UploadRefreshRunnable(ProgressUpdateTask task) {
		super();
		owner = task;
	}
	
	public void run() {
		owner.owner.notifyDataSetChanged();
	}
}
