package com.example.zerocloud.core.model;

import java.nio.charset.StandardCharsets;

/**
 * GroupNameChange notice: content is the group's new name.
 */
public class MiscRecordD extends BaseRecord {
	public String getName() {
		return content == null ? "" : new String(content, StandardCharsets.UTF_8);
	}
}
