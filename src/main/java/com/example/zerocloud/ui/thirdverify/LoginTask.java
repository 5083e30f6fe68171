/*
 * Logs in with the password typed on InputPwdActivity, using dataStore's size as the user id. It
 * posts what 1 on SUCCESS or what -1 otherwise to the activity's handler, with the ResultCode in
 * obj.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

// 验证用户密码并登录后台
class LoginTask implements BackgroundTask {

    final InputPwdActivity activity;
    final boolean flag;
    final String account;

    LoginTask(final InputPwdActivity activity, final String account, final boolean flag) {
        this.activity = activity;
        this.account = account;
        this.flag = flag;
    }

    @Override
    public void execute() {
        ResultCode result = ResultCode.SUCCESS;
        try {
            // Reading size throws when dataStore is null. That exception, like any thrown by
            // login, takes the catch path, which posts -1 with no ResultCode.
            final String userId = String.valueOf(UILApplication.dataStore.size);
            result = UILApplication.session.login(userId, activity.pwd, "", account, flag);
        } catch (final Exception e) {
            e.printStackTrace();
            // An exception posts a failure message so the activity's loading dialog is dismissed.
            activity.handler.sendEmptyMessage(-1);
            return;
        }

        if (result == ResultCode.SUCCESS) {
            // success
            final Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            activity.handler.sendMessage(msg);

        } else {
            final Message msg = new Message();
            msg.what = -1;
            msg.obj = result;
            activity.handler.sendMessage(msg);
        }
    }

}
