package com.example.zerocloud.cloud.chat;

import com.example.zerocloud.profile.MessageType;

import java.util.Date;

/**
 * One chat message as stored in GPgroupMessage (and GPmessage, which adds messageTitle);
 * media/DatabaseHelper reads the getters. userId is the owner of the local copy, messageUserId
 * the sender, messageDisplayTime 1 when the row shows its time.
 */
public class MessageBean {
	protected long userId;
	protected String userName;
	protected long groupId;
	protected String groupName;
	protected MessageType messageType;
	protected Date messageTime;
	protected long messageId;
	protected long messageUserId;
	protected long groupFileId;
	protected byte[] groupFileName;
	protected int groupFileNameLen;
	protected int messageDataLen;
	protected byte[] messageData;
	protected int messageDisplayTime;
	protected String messageTitle;

	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public long getGroupId() { return groupId; }
	public void setGroupId(long groupId) { this.groupId = groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public MessageType getMessageType() { return messageType; }
	public void setMessageType(MessageType messageType) { this.messageType = messageType; }
	public Date getMessageTime() { return messageTime; }
	public void setMessageTime(Date messageTime) { this.messageTime = messageTime; }
	public long getMessageId() { return messageId; }
	public void setMessageId(long messageId) { this.messageId = messageId; }
	public long getMessageUserId() { return messageUserId; }
	public void setMessageUserId(long senderId) { this.messageUserId = senderId; }
	public long getGroupFileId() { return groupFileId; }
	public void setGroupFileId(long groupFileId) { this.groupFileId = groupFileId; }
	public byte[] getGroupFileName() { return groupFileName; }
	public void setGroupFileName(byte[] groupFileName) { this.groupFileName = groupFileName; }
	public int getGroupFileNameLen() { return groupFileNameLen; }
	public void setGroupFileNameLen(int len) { this.groupFileNameLen = len; }
	public int getMessageDataLen() { return messageDataLen; }
	public void setMessageDataLen(int len) { this.messageDataLen = len; }
	public byte[] getMessageData() { return messageData; }
	public void setMessageData(byte[] messageData) { this.messageData = messageData; }
	public int getMessageDisplayTime() { return messageDisplayTime; }
	public void setMessageDisplayTime(int shown) { this.messageDisplayTime = shown; }
	public String getMessageTitle() { return messageTitle; }
	public void setMessageTitle(String title) { this.messageTitle = title; }
}
