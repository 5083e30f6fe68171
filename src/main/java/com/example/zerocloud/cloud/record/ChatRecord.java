package com.example.zerocloud.cloud.record;

import com.example.zerocloud.cloud.chat.MessageBean;
import com.example.zerocloud.profile.MessageType;

import java.util.Date;

/**
 * A group message the client sent (packet.EncryptedRecord.getWriter()), filled by
 * ui/ChatMessageTask under the names filesystem.FileEntry gives the same columns: fileId = userId,
 * access = messageType, lastAccessTime = messageUserId, modifiedTime = messageTime, linkTarget =
 * messageId, flags = messageDisplayTime.
 */
public class ChatRecord extends MessageBean {
	public void setFileId(long userId) { setUserId(userId); }
	public void setAccess(MessageType type) { setMessageType(type); }
	public void setLastAccessTime(long senderId) { setMessageUserId(senderId); }
	public Date getModifiedTime() { return messageTime; }
	public long getLinkTarget() { return messageId; }
	public void setFlags(int displayTime) { setMessageDisplayTime(displayTime); }
}
