/*
 * Background loop that feeds the group's download queue to the adapter one item at a time. It
 * polls every 10 ms while a download is running or the queue is empty.
 */
package com.example.zerocloud.adapter;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.model.AppState;

import java.util.List;

class DownloadLoopRunnable implements Runnable {
	DownloadLoopRunnable(GroupShareAdapter adapter1) {
		super();
		adapter = adapter1;
	}
	final GroupShareAdapter adapter;
	public void run() {
		// The loop runs only while AppState.wifiOnly stays true, and the thread ends once it turns
		// false.
		while (AppState.wifiOnly) {
			if (adapter.downloadIdle == true
					&& ((List) AppState.fileById
							.get(Long.valueOf(adapter.groupId))).size() != 0) {
				// Clearing downloadIdle first keeps the head item from being started twice.
				// DownloadFinishedRunnable or dropHead sets it again when the item leaves the
				// queue.
				adapter.downloadIdle = false;
				adapter.progress = 0;
				adapter.currentItem = (ShareLink) ((List) AppState.fileById
						.get(Long.valueOf(adapter.groupId))).get(0);
				adapter.currentItem.setPassword("获取中···");
				adapter.currentItem.sequence = 1;
				adapter.currentItem.setViewCount(0);
				adapter.currentItem.setDescription("0KB/s");
				adapter.currentItem.setDownloadCount(0);
				adapter.downloadItem(adapter.currentItem);
			} else {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
