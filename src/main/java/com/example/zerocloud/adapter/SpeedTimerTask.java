/*
 * Timer task that startSpeedTimer runs every 50 ms. It recomputes the current item's percent from
 * the task's byte counts and posts a list redraw only when the percent has changed.
 */
package com.example.zerocloud.adapter;

import android.util.Log;

import java.util.TimerTask;

class SpeedTimerTask extends TimerTask {

	final GroupShareAdapter adapter;

	SpeedTimerTask(GroupShareAdapter adapter1) {
		super();
		adapter = adapter1;
	}

	public void run() {
		if (adapter.downloadTask != null) {
			// With totalSize 0 it falls back to getPercent, which avoids dividing by zero. For
			// example, 300 of 1200 bytes gives 25.
			if (adapter.downloadTask.totalSize != 0L) {
				adapter.currentItem
						.setDownloadCount((int) (adapter.downloadTask.bytesDone * 100 / adapter.downloadTask.totalSize));
			} else {
				adapter.currentItem.setDownloadCount((int) adapter.downloadTask.getPercent());
			}
			adapter.latestProgress = adapter.currentItem.getDownloadCount();
		}

		if (adapter.latestProgress != adapter.progress) {
			adapter.progress = adapter.latestProgress;
			Log.i("share-speed",adapter.downloadTask.taskName+" - "+adapter.progress);

			adapter.handler.post(new AdapterRefreshRunnable(this));
		}
	}

}
