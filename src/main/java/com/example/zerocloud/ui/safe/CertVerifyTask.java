/*
 * Checks the old and new password held on SecondPwdActivity against the session user and posts the
 * outcome to the activity's handler: what 1 on SUCCESS, and what -1 with the ResultCode in obj
 * otherwise.
 */
package com.example.zerocloud.ui.safe;

import android.os.Message;

import com.example.zerocloud.packet.EncodedKeyValuePacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

// 提交密码并将结果发送给 handler
class CertVerifyTask implements BackgroundTask {

    final SecondPwdActivity activity;

    CertVerifyTask(final SecondPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        final EncodedKeyValuePacket req = new EncodedKeyValuePacket(activity.oldPwd, activity.newPwd);
        ResultCode r;
        try {
            r = activity.session.getUser().checkPassword(req);
            if (r == ResultCode.SUCCESS) {
                // success
                final Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else {
                final Message msg = new Message();
                msg.what = -1;
                msg.obj = r;
                activity.handler.sendMessage(msg);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // The exception path leaves obj null, so ResultHandler passes null to handleError
            // instead of a ResultCode.
            final Message msg = new Message();
            msg.what = -1;
            activity.handler.sendMessage(msg);
        }
    }

}
