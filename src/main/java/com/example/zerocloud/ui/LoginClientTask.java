/*
 * Background job that sends an Android version request through the session's client and reports
 * what 7 on SUCCESS or what -1 otherwise. Unlike the other login tasks it puts no result code in
 * obj, so the handler finds null there in both cases. The request object stays in
 * activity.syncState.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.VersionRecord;
import com.example.zerocloud.profile.Platform;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 用于取得服务端的版本状态信息
 *
 */
class LoginClientTask implements BackgroundTask {

    final LoginActivity activity;

    LoginClientTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        /*
         * 取得服务端的版本状态信息
         */
        activity.syncState = new VersionRecord(Platform.Android);
        // Null after an exception, which counts as failure.
        ResultCode result = null;
        try {
            result = UILApplication.session.getClient().send(
                    activity.syncState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != ResultCode.SUCCESS) {
            Message message = new Message();
            message.what = -1;
            activity.handler.sendMessage(message);
            return;
        }

        Message message = new Message();
        message.what = 7;
        activity.handler.sendMessage(message);
    }

}
