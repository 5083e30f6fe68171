/*
 * Background job that sends the activity's existing loginRequest through the session's client. It
 * posts what 4 on SUCCESS or what -1 with the code otherwise. loginRequest must be set beforehand,
 * because the task only sends it.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 用于返回登录状态
 *
 */
class LoginStatusTask implements BackgroundTask {

    final LoginActivity activity;

    LoginStatusTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        /*
         * 用于返回登录状态
         */
        ResultCode result = null;
        // If send throws, result stays null and what -1 is posted with a null obj.
        try {
            result = UILApplication.session.getClient().send(
                    activity.loginRequest);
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
