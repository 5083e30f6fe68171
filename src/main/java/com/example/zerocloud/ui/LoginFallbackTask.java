/*
 * Background login in two steps on the shared session: a token login, then a cache login only if
 * the first returned SUCCESS. The first non-SUCCESS result, or null after an exception, is posted
 * as what -1 with that code, so the handler cannot tell which step failed. When both steps
 * succeed, what 5 is posted.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 依次执行两步登录操作，任一步失败即返回失败
 *
 */
class LoginFallbackTask implements BackgroundTask {

    final LoginActivity activity;

    LoginFallbackTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Null if the token step throws, which is reported as failure.
        ResultCode result = null;
        try {
            // 第一步
            result = UILApplication.session.loginByToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 失败
        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.obj = result;
            message.what = -1;
            activity.handler.sendMessage(message);
            return;
        }

        /*
         * 第一步成功后执行第二步
         */
        try {
            // Runs only after the first step succeeded; an exception clears the earlier SUCCESS
            // value in result.
            result = UILApplication.session.loginByCache();
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }

        // 失败
        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.obj = result;
            message.what = -1;
            activity.handler.sendMessage(message);
            return;
        }

        // 成功结果返回
        Message message = new Message();
        // obj is always SUCCESS here, because every other outcome returned above.
        message.obj = result;
        message.what = 5;
        activity.handler.sendMessage(message);
    }

}
