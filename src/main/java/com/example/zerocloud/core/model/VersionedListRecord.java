package com.example.zerocloud.core.model;

import java.util.Date;
import java.util.List;

/**
 * GroupMessage notice: content is the encrypted text, version its plain length, items the
 * attachments (cloud.model.TransferState). Sender is the send time, sendTime the sender's name.
 */
public class VersionedListRecord extends BaseRecord {
	private List items;

	public byte[] getContent() { return content; }
	public int getVersion() { return contentLength; }
	public void setVersion(int len) { contentLength = len; }
	public Date getSender() { return created; }
	public String getSendTime() { return userName; }
	public List getItems() { return items; }
	public void setItems(List items) { this.items = items; }
}
