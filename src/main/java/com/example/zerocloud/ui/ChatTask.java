/*
 * Runnable base that carries an encrypted message and its list position for a chat activity; run
 * does nothing here, and subclasses supply the work.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.packet.EncryptedRecord;

class ChatTask implements Runnable {
	/**
	 * 聊天消息信息包
	 */
	public EncryptedRecord message = null;
	public int position = 0;
	final ChatActivity activity;

	public ChatTask(ChatActivity activity, EncryptedRecord message,
			int position) {
		super();
		this.activity = activity;
		this.message = message;
		this.position = position;
	}

	@Override
	public void run() {

	}

}
