/*
 * Runs on a Timer thread and copies the progress of ChatAdapter's downloadTask and saveTask into
 * the right and left downloading items. It posts a refresh to ChatAdapter's handler only when the
 * stored progress value differs from the one seen on the last tick, so list redraws run on the
 * handler's thread.
 */
package com.example.zerocloud.adapter;

import android.util.Log;

import java.util.TimerTask;

class ProgressUpdateTask extends TimerTask {
	final ChatAdapter owner;
	ProgressUpdateTask(ChatAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public void run() {
		if(owner.downloadTask != null) {
			owner.rightDownloadingItem.setDownloadCount((int) owner.downloadTask.progress);
			// Ticks that leave the value unchanged post nothing, so a stalled transfer does not
			// redraw the list again and again.
			if(owner.rightProgress != owner.rightDownloadingItem.getDownloadCount()) {
				owner.rightProgress = owner.rightDownloadingItem.getDownloadCount(); 
				Log.i("abc", "上传 - " + owner.rightProgress);
				owner.handler.post(new UploadRefreshRunnable(this));
			}
		}
		if(owner.saveTask != null) {
			// The saveTask side is checked on its own, so both transfers can post a refresh on the
			// same tick.
			owner.leftDownloadingItem.setDownloadCount((int) owner.saveTask.progress);
			if(owner.leftProgress != owner.leftDownloadingItem.getDownloadCount()) {
				owner.leftProgress = owner.leftDownloadingItem.getDownloadCount();
				Log.i("abc", "下载 - " + owner.leftProgress );
				owner.handler.post( new DownloadRefreshRunnable(this));
			}
		}
	}

}
