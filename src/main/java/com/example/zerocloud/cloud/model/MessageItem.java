package com.example.zerocloud.cloud.model;

import java.util.Date;

/**
 * A row of the chat list (cloud.model.FileDetail) as ui/ChatMessageTask updates it once the server
 * has taken a sent message: its size holds the message id, -1 while the message is pending.
 */
public abstract class MessageItem {
	public abstract void setSize(long size);

	public abstract void setModified(Date modified);

	public void setName(long messageId) {
		setSize(messageId);
	}
}
