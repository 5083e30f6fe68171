package com.example.zerocloud.task;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Download of a cloud file to a local path (worker: DownloadTask). start() and perform() wait for
 * the end; result then holds the final code.
 */
public class FileTransferTask extends TimedTransferTask {
	public final CloudFile file;
	public final String path;
	public final Object tag;
	public ResultCode result;

	public FileTransferTask(CloudFile file, String path, Object tag) {
		this.file = file;
		this.path = path;
		this.tag = tag;
		this.totalSize = file.createdTime;
	}

	public void start() {
		awaitLatch();
		result = errorCode;
	}

	public void perform() {
		start();
	}
}
