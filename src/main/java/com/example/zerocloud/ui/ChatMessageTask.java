/*
 * Completes one group chat message: stamps its writer record with the current user id, copies the
 * link target and time into the list item at position, flags long gaps, stores the record and
 * refreshes the chat list.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.cloud.model.MessageItem;
import com.example.zerocloud.packet.EncryptedRecord;
import com.example.zerocloud.cloud.record.ChatRecord;
import com.example.zerocloud.media.DatabaseHelper;

import java.util.Date;

class ChatMessageTask extends ChatTask {
	final SendTextTask outerActivity;

	ChatMessageTask(SendTextTask sendTextTask, EncryptedRecord message, int position) {
		super(sendTextTask.activity, message, position);
		this.outerActivity = sendTextTask;
	}

	@SuppressWarnings("static-access")
	@Override
	public void run() {
		ChatRecord re = null;
		re = this.message.getWriter();
		try {
			re.setFileId(outerActivity.activity.currentUser.userId);
			re.setAccess(com.example.zerocloud.profile.MessageType.GroupMessage);
			re.setLastAccessTime(outerActivity.activity.currentUser.userId);
			Date ts = re.getModifiedTime();
			((MessageItem) outerActivity.activity.messages.get(position)).setName(
					re.getLinkTarget());
			((MessageItem) outerActivity.activity.messages.get(position)).setModified(ts);
			if (ts != null) {
				long now = ts.getTime();
				// Flag 1 marks a gap of more than 120000 ms since the previous message. For
				// example, a last time of 1000 and a now of 122000 give 121000, so the flag is
				// set. lastMessageTime advances even when no flag is set.
				if (now - outerActivity.activity.lastMessageTime > 120000) {
					re.setFlags(1);
				}
				outerActivity.activity.lastMessageTime = now;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even if a step above threw, so a partly stamped record is still stored.
		DatabaseHelper.insertGroupMessage(re);
		ChatActivity.messageAdapter.notifyDataSetChanged();
	}
}
