/*
 * Receives the outcome of TransferTask on the handler's thread. what 1 shows a success toast and
 * closes the screen; what -1 passes the code to handleError.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

/**
 * Handler for TransferGroupActivity.
 * Processes the result of the group ownership transfer.
 */
class TransferResultHandler extends Handler {
    final TransferGroupActivity activity;

    TransferResultHandler(TransferGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj is cast before the switch for every message. It can be null when the transfer
        // request threw.
        final ResultCode code = (ResultCode) msg.obj;
        switch (msg.what) {
            case 1:
                ToastUtil.show(activity.getApplicationContext(), "转让成功！");
                activity.finish();
                break;
            case -1:
                activity.handleError(code, activity);
                break;
            default:
                break;
        }
    }
}
