package com.example.zerocloud.task;

import com.example.zerocloud.cloud.model.ShareLink;

/**
 * Download of a group share to a local path (worker: FileWriteWorker).
 */
public class DownloadTask2 extends TimedTransferTask {
	public final ShareLink share;
	public final String path;
	public final Object tag;
	public String taskName;

	public DownloadTask2(ShareLink share, String path, Object tag) {
		this.share = share;
		this.path = path;
		this.tag = tag;
		this.taskName = share.shareCode;
		this.totalSize = share.visitTime;
	}
}
