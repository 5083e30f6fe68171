/*
 * Runs on the handler's thread after a successful download. It marks the item finished, records it
 * as downloaded in the database, pops it from the group's queue and frees the download loop.
 */
package com.example.zerocloud.adapter;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.model.AppState;

import java.util.List;

class DownloadFinishedRunnable implements Runnable {
	final GroupShareAdapter adapter;

	final ShareLink item;

	DownloadFinishedRunnable(GroupShareAdapter adapter1, ShareLink item1) {
		super();

		adapter = adapter1;

		item = item1;
	}

	public void run() {
		item.sequence = -1;
		item.status = 1;
		adapter.dbHelper.updateGroupFileDown(item.fileId,
				item.ownerId, 1);
		// The size check keeps remove(0) from throwing on an empty queue.
		if (((List) AppState.fileById.get(Long.valueOf(adapter.groupId))).size() > 0) {
			((List) AppState.fileById.get(Long.valueOf(adapter.groupId)))
					.remove(0);
		}
		adapter.notifyDataSetChanged();
		adapter.downloadIdle = true;
	}
}
