/*
 * One queued batch of messages plus its refresh flag, consumed by ChatSendThread.
 */
package com.example.zerocloud.ui;

import java.util.List;

class ChatSendRequest {
	final ChatSendThread owner;

	ChatSendRequest(ChatSendThread chatSendThread) {
		owner = chatSendThread;
	}

	public List items;
	public boolean refresh;
}
