/*
 * Receives the outcome CertVerifyTask posts, on the Looper of the thread that built it, and closes
 * the loading dialog either way. On what 1 it records that a second password exists and returns
 * RESULT_OK with extra result=true before finishing. On what -1 the ResultCode goes to
 * handleError, and other what values are ignored.
 */
package com.example.zerocloud.ui.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class ResultHandler extends Handler {

    final SecondPwdActivity activity;

    ResultHandler(final SecondPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingDialog.dismiss();
                activity.safeSettings.setHasSecondPwd(true);

                final Intent in = new Intent();
                in.putExtra("result", true);
                activity.setResult(Activity.RESULT_OK, in);

                activity.finish();
                break;
            case -1:
                activity.loadingDialog.dismiss();
                activity.handleError((ResultCode) msg.obj, activity);
                break;

        }
    }
}
