package com.example.zerocloud.cloud.store;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.task.AccountManager;

/**
 * The files of one space of the user's cloud (memos, backups), removed through FileManager.
 */
public class CloudStore {
	final FileManager files;

	public CloudStore(AccountManager client) {
		files = new FileManager(client);
	}

	public ResultCode deleteFile(CloudFile file, String space) {
		return files.deleteFile(file, space);
	}
}
