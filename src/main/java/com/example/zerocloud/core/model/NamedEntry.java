package com.example.zerocloud.core.model;

import java.nio.charset.StandardCharsets;

/**
 * SystemInfo notice. Its parts live in the common fields so a GPmessage row reads back: name is
 * the user name, description the group-name column, count the user id (messageUserId) and
 * category the body text (messageData as UTF-8).
 */
public class NamedEntry extends BaseRecord {
	private int flags;
	private long fileId;

	public String getName() { return userName; }
	public void setName(String name) { userName = name; }
	public String getDescription() { return groupName; }
	public void setDescription(String description) { groupName = description; }
	public long getCount() { return timestamp; }
	public void setCount(long userId) { timestamp = userId; }

	public String getCategory() {
		return content == null ? "" : new String(content, StandardCharsets.UTF_8);
	}

	public void setCategory(String text) {
		content = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
		contentLength = content == null ? 0 : content.length;
	}

	public void setFlags(int flags) { this.flags = flags; }
	public void setFileId(long ownerId) { this.fileId = ownerId; }
}
