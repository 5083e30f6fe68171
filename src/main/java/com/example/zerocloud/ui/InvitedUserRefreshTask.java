/*
 * Background job that resends the activity's existing groupUserRequest and reports to the member
 * info handler. It posts what 4 on SUCCESS, after which the handler compares avatar times, and
 * what -1 with the code otherwise. groupUserRequest must be set before this runs, because the task
 * does not build it.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 刷新成员数据
 *
 */
class InvitedUserRefreshTask implements BackgroundTask {

    final InvitedUserInfoActivity activity;

    InvitedUserRefreshTask(InvitedUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Null if send throws, which is reported as what -1.
        ResultCode result = null;
        try {
            result = activity.apiClient.send(activity.groupUserRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.what = -1;
            message.obj = result;
            activity.handler.sendMessage(message);
            return;
        }

        Message message = new Message();
        message.what = 4;
        message.obj = result;
        activity.handler.sendMessage(message);
    }

}
