/*
 * Asks the data manager to transfer the group identified by groupInfo, with the constructor's
 * groupId as the second argument. The result goes to activity.handler: what 1 on SUCCESS, and what
 * -1 otherwise, including when the call threw and code stayed null.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * BackgroundTask for transferring group ownership.
 * Sends a transfer request to the server and posts the result to the UI handler.
 */
class TransferTask implements BackgroundTask {
    final TransferGroupActivity activity;
    final long groupId;

    TransferTask(TransferGroupActivity activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void execute() {
        ResultCode code = null;
        try {
            // The first argument is the group's own id; the second is the id chosen from the
            // member list.
            code = activity.dataManager.transfer(activity.groupInfo.getId(), groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code != ResultCode.SUCCESS) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = code;
            activity.handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = code;
            activity.handler.sendMessage(msg);
        }
    }
}
