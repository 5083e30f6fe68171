/*
 * Background job that fetches one member's details by id through the API client and posts the
 * result to the member info handler. The request object is stored in activity.userInfoRequest
 * before sending. Success is posted as what 1, which makes the handler redraw; failure, or an
 * exception, is posted as what -1 with the code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 *
 * 用于加载所选成员的信息
 *
 */
class InvitedUserInfoLoadTask implements BackgroundTask {

    final InvitedUserInfoActivity activity;
    /**
     * Id of the member to load, fixed when the task is created.
     */
    final long userId;

    InvitedUserInfoLoadTask(InvitedUserInfoActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void execute() {
        // 建立取成员信息请求
        activity.userInfoRequest = new MemberInfoPacket(userId);
        // Null after an exception, which counts as failure below.
        ResultCode result = null;
        try {
            // 发送该请求
            result = activity.apiClient.getUserInfoData(activity.userInfoRequest);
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
        message.what = 1;
        message.obj = result;
        activity.handler.sendMessage(message);
    }

}
