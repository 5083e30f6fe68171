package com.example.zerocloud.task;

import com.example.zerocloud.cloud.model.ShareLink;

/**
 * Upload of a local file into a group's share (worker: UploadTask). On success chunkSize holds the
 * file record id and groupInfo the share as the other members will see it.
 */
public class GroupTransferTask extends TimedTransferTask {
	public final String path;
	public final long groupId;
	public final Object tag;
	public long chunkSize;
	public ShareLink groupInfo;

	public GroupTransferTask(String path, long groupId, Object tag) {
		this.path = path;
		this.groupId = groupId;
		this.tag = tag;
	}
}
