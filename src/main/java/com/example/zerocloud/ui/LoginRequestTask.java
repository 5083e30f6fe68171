/*
 * Background login with the typed account. It clears the client's pending request, and prepares
 * the account on the session when the name differs from the saved one or a login is required. It
 * then logs in with the username, password, an empty third argument, the code and the remember
 * flag. Results go to the login handler as what 0 when there is no session, what 1 on SUCCESS and
 * what -2 with the code on any failure.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 在后台执行登录请求
 *
 */
class LoginRequestTask implements BackgroundTask {

    final LoginActivity activity;
    /**
     * Passed to login as its fourth argument.
     */
    final String code;
    final boolean remember;

    LoginRequestTask(LoginActivity activity, String code, boolean remember) {
        this.activity = activity;
        this.code = code;
        this.remember = remember;
    }

    @Override
    public void execute() {
        // 会话不存在时发送0
        if (UILApplication.session == null) {
            Message message = new Message();
            message.what = 0;
            activity.handler.sendMessage(message);
            return;
        }
        // Starts as SUCCESS, so the login step still runs when no preparation is needed.
        ResultCode result = ResultCode.SUCCESS;
        try {
            // 清除挂起的请求
            UILApplication.session.getClient().pendingRequest = null;

            // Example: a typed name equal to savedUsername with no login required skips
            // prepareAccount and goes straight to login.
            if (!activity.username.equals(activity.savedUsername)
                    || UILApplication.session.isLoginRequired()) {
                result = UILApplication.session.prepareAccount(activity.username);
            }

            // A failed prepareAccount skips the login, and its code is posted with -2.
            if (result == ResultCode.SUCCESS) {
                result = UILApplication.session.login(
                        activity.username, activity.password, "", code,
                        remember);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No answer from the server: reported as -2 with a null code.
            result = null;
        }

        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.what = -2;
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
