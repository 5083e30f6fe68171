/*
 * Background job that asks the server for the shown member's original-size avatar and reports back
 * to the member info handler. The request is kept in activity.userRequest, and the handler's case
 * 5 reads its payload after success. Any other result goes out as what -1 with the code, including
 * null when send throws.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 用于加载成员的头像信息
 *
 */
class AvatarLoadTask implements BackgroundTask {

    final InvitedUserInfoActivity activity;

    AvatarLoadTask(InvitedUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // 建立头像请求
        activity.userRequest = new ChunkStatePacket(activity.user.getUserId(),
                AvatarSize.Original);
        // Stays null if send throws, which the check below treats as failure.
        ResultCode result = null;
        try {
            // 发送请求
            result = activity.apiClient.send(activity.userRequest);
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

        // what 5 tells InvitedUserInfoHandler to decode, store and show the avatar bytes.
        Message message = new Message();
        message.what = 5;
        message.obj = result;
        activity.handler.sendMessage(message);
    }

}
