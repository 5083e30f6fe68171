package com.example.zerocloud.task;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Upload of a local file into a cloud folder (worker: UploadTask2). execute(), run() and perform()
 * wait for the end; fileInfo is the new file and offset its server id.
 */
public class UploadJob extends TimedTransferTask {
	public final String path;
	public final CloudFolder folder;
	public final Object tag;
	public CloudFile fileInfo;
	public long offset;
	public ResultCode resultCode;

	public UploadJob(String path, CloudFolder folder, Object tag) {
		this.path = path;
		this.folder = folder;
		this.tag = tag;
	}

	public void execute() {
		awaitLatch();
		resultCode = errorCode;
	}

	public void run() {
		execute();
	}

	public void perform() {
		execute();
	}
}
