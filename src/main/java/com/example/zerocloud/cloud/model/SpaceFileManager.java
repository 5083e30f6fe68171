package com.example.zerocloud.cloud.model;

import com.example.zerocloud.task.AccountManager;

/**
 * The root folder of one space, whose fetchFiles(space, sorted) fills files with the space's
 * files (for the usage chart).
 */
public class SpaceFileManager extends CloudFolder {
	public SpaceFileManager(AccountManager client) {
		super(client);
	}
}
