/*
 * Sends a chat text to the current group. The text is encoded as UTF-8, wrapped in an
 * EncryptedRecord and passed to the data manager. On failure the handler gets what -1, with the
 * code in obj and the caller's flag in arg1; on success a ChatMessageTask holding the record and
 * flag is posted to the UI handler.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.EncryptedRecord;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * BackgroundTask for sending a text message to the server.
 * Builds the record, sends it to the backend,
 * and posts the result to the UI handler.
 */
class SendTextTask implements BackgroundTask {
    final ChatActivity activity;
    final String text;
    final int flag;

    SendTextTask(ChatActivity activity, String text, int flag) {
        this.activity = activity;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public void execute() {
        ResultCode code = null;
        EncryptedRecord record = null;
        try {
            // A null text is sent as an empty byte array.
            byte[] bytes = text == null ? "".getBytes("UTF-8") : text.getBytes("UTF-8");
            record = new EncryptedRecord(activity.dataManager, activity.group.size, bytes, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If building the record failed, record is still null here and that null is what is
            // passed on.
            code = activity.dataManager.sendRecord(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null code, left by an exception, also counts as failure.
        if (code != ResultCode.SUCCESS) {
            Message msg = new Message();
            msg.what = -1;
            msg.arg1 = flag;
            msg.obj = code;
            activity.uiHandler.sendMessage(msg);
        } else {
            // post runs ChatMessageTask on the handler's thread rather than on this background
            // thread.
            activity.uiHandler.post(new ChatMessageTask(this, record, flag));
        }
    }
}
