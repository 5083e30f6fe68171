package com.example.zerocloud.adapter;

import com.example.zerocloud.util2.FormatUtils;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and pushes list refreshes through the adapter's handler.
 */
class ProgressTask extends TimerTask {

	final DownloadAdapter adapter;

	ProgressTask(DownloadAdapter taskAdapter) {
		super();
		adapter = taskAdapter;
	}

	@Override
	public void run() {
		adapter.tickCount++;
		// Read once: the UI thread clears downloader when a download ends, between two reads.
		com.example.zerocloud.task.FileTransferTask downloader = adapter.downloader;
		if (downloader != null) {
			if (downloader.totalSize != 0L) {
				// Percent comes from bytes, so 512 of 2048 gives 25. When total is 0 it falls back
				// to getPercent to avoid dividing by zero.
				adapter.currentItem.setPermissions((int) ((downloader.bytesDone * 100) / downloader.totalSize));
			} else {
				adapter.currentItem.setPermissions((int) downloader.getPercent());
			}
			// Refreshes on a percent change, or every 20 ticks (about 1 s at 50 ms) so the speed
			// and size text still update.
			if (adapter.lastPercent != adapter.currentItem.getPermissions() || adapter.tickCount % (20000 / 1000) == 0) {
				adapter.tickCount = 0;
				adapter.lastPercent = adapter.currentItem.getPermissions();
				adapter.currentItem.setCachePath(FormatUtils.formatSize(downloader.bytesDone) + "/"
						+ FormatUtils.formatSize(downloader.totalSize));
				adapter.handler.post(new RefreshRunnable(this));
			}
		}
	}
}
