/*
 * Decodes a received packet record into a FileDetail on a background thread. It marks the list to
 * scroll to the bottom and, when the record is more than two minutes newer than the last stamped
 * time, sets fileType 1, saves the message and moves the stamp forward. With notifyFlag 0 it then
 * sends what 10 so ChatHandler appends the message.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.core.model.PacketRecord;

/**
 * BackgroundTask that decodes a packet record into a message
 * and posts it to the UI handler for display.
 */
class MessageSendTask implements BackgroundTask {
    final ChatActivity activity;
    final PacketRecord data;
    final int notifyFlag;

    MessageSendTask(ChatActivity activity, PacketRecord data, int notifyFlag) {
        this.activity = activity;
        this.data = data;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public void execute() {
        try {
            FileDetail fileDetail = UILApplication.session.decodeRecord(data);
            activity.scrollToBottom = true;
            long created = data.getCreated().getTime();
            // Example: with lastMessageTime at 1,000,000 ms and created at 1,130,000 ms, the gap
            // of 130,000 exceeds 120,000, so this message becomes the new stamp.
            if (created - activity.lastMessageTime > 120000L) {
                activity.lastMessageTime = created;
                fileDetail.setFileType(1);
                activity.saveMessage(fileDetail);
            }
            // Any other notifyFlag value posts nothing to the UI.
            if (notifyFlag == 0) {
                Message msg = new Message();
                msg.what = 10;
                msg.obj = fileDetail;
                activity.uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
