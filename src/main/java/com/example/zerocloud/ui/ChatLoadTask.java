/*
 * Loads the current group's messages through the data manager on a background thread, then reports
 * to the chat's UI handler. A SUCCESS result sends what 0, which makes ChatHandler read the cached
 * messages; anything else sends what -1 carrying the code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * BackgroundTask for loading group messages from the backend.
 * Sends the result (or an error) to the UI handler.
 */
class ChatLoadTask implements BackgroundTask {
    final ChatActivity activity;

    ChatLoadTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        ResultCode code = null;
        try {
            code = activity.dataManager.loadGroupMessages(activity.group.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the load threw, code stays null and is reported as an error with a null obj.
        if (code != ResultCode.SUCCESS) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = code;
            activity.uiHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = code;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
