package com.example.zerocloud.core.model;

import com.example.zerocloud.profile.MessageType;

import java.io.Serializable;
import java.util.Date;

/**
 * One group or system notice, parsed from a GET_SYSTEM_MESSAGE reply (packet/MessageHistory) or
 * rebuilt from a GPmessage row (ui/GroupMessageActivity). The two sources name the same columns
 * differently; each pair below shares one field:
 * owner/access = type, created/modifiedTime = messageTime, serial/category(long) = messageId,
 * groupId/totalSize = groupId (read as offset), groupName/path = groupName (read as label),
 * timestamp/revision = messageUserId, the user the notice is about (userName is read as title),
 * contentLength/status = messageDataLen, content/body = messageData, level/count(int) =
 * messageNeedDeal (1 once read).
 */
public abstract class BaseRecord implements Serializable {
	protected MessageType type;
	protected Date created;
	protected long serial;
	protected long groupId;
	protected String groupName;
	protected long timestamp;
	protected String userName;
	protected int contentLength;
	protected byte[] content;
	protected int level;

	public MessageType getType() { return type; }
	public MessageType getMessageType() { return type; }
	public void setOwner(MessageType type) { this.type = type; }
	public void setAccess(MessageType type) { this.type = type; }

	public Date getCreated() { return created; }
	public void setCreated(Date created) { this.created = created; }
	public void setModifiedTime(Date created) { this.created = created; }

	public long getSerial() { return serial; }
	public long getMessageId() { return serial; }
	public void setSerial(long serial) { this.serial = serial; }
	public void setCategory(long serial) { this.serial = serial; }

	public long getOffset() { return groupId; }
	public void setGroupId(long groupId) { this.groupId = groupId; }
	public void setTotalSize(long groupId) { this.groupId = groupId; }

	public String getLabel() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public void setPath(String groupName) { this.groupName = groupName; }

	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long userId) { this.timestamp = userId; }
	public void setRevision(long userId) { this.timestamp = userId; }

	public String getTitle() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }

	public int getContentLength() { return contentLength; }
	public void setContentLength(int len) { this.contentLength = len; }
	public void setStatus(int len) { this.contentLength = len; }

	public byte[] getBody() { return content; }
	public void setContent(byte[] content) { this.content = content; }
	public void setBody(byte[] content) { this.content = content; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public void setCount(int level) { this.level = level; }
}
