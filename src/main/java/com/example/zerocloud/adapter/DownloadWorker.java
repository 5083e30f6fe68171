package com.example.zerocloud.adapter;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.model.AppState;

/**
 * Polls every 10 ms while AppState.notifyEnabled is true. adapter.idle limits it to one download
 * at a time.
 */
class DownloadWorker implements Runnable {
	final DownloadAdapter adapter;

	DownloadWorker(DownloadAdapter downloadAdapter) {
		adapter = downloadAdapter;
	}

	@Override
	public void run() {
		while (AppState.notifyEnabled) {
			try {
				if (adapter.idle && AppState.completedTasks.size() != 0) {
					// Cleared before reading the head so the next pass cannot start the same item.
					adapter.idle = false;
					// 从列表中获取文件对象
					adapter.currentItem = (CloudFile) AppState.completedTasks.get(0);
					// Resets the display fields that getView reads for the active row.
					adapter.currentItem.setCachePath("获取中···");
					adapter.currentItem.setMode(0);
					adapter.currentItem.setThumbnailUrl("0KB/s");
					adapter.currentItem.selected = true;
					adapter.currentItem.setPermissions(0);
					adapter.downloadItem(adapter.currentItem);
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
