/*
 * Background job that asks the server, through the session's client, for the logged-in user's
 * original-size avatar and reports to the login handler. The request is kept in
 * activity.userModel. Success is posted as what 3. Failure is posted as what -1 with the code,
 * which is null when send threw.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 用于加载当前登录用户的头像
 *
 */
class LoginAccountTask implements BackgroundTask {

    final LoginActivity activity;

    LoginAccountTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        /*
         * 请求当前用户的原始尺寸头像
         */
        activity.userModel = new ChunkStatePacket(
                UILApplication.session.getClient().userId,
                AvatarSize.Original);
        // Stays null if sending throws, which is reported as failure.
        ResultCode result = null;
        try {
            result = UILApplication.session.getClient().send(
                    activity.userModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
         * 如果失败则返回失败标签
         */
        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.what = -1;
            message.obj = result;
            activity.handler.sendMessage(message);
            return;
        }

        /*
         * 成功结果返回
         */
        Message message = new Message();
        message.what = 3;
        message.obj = result;
        activity.handler.sendMessage(message);
    }

}
