/*
 * Background job that asks the shared session to refresh its token and reports the result to the
 * login handler. It posts what 6 on SUCCESS and what -1 with the code otherwise, which is null
 * when the refresh threw.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 在后台刷新令牌
 *
 */
class LoginTokenTask implements BackgroundTask {

    final LoginActivity activity;

    LoginTokenTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Null if refreshToken throws.
        ResultCode result = null;
        try {
            result = UILApplication.session.refreshToken();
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
        message.what = 6;
        message.obj = result;
        activity.handler.sendMessage(message);
    }

}
