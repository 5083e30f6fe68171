/*
 * Receives InviatedLoadTask's results. what 0 carries the raw invitation list, which is stored on
 * the activity and then shown. what -1 carries a result code for the activity's error handling,
 * and other codes are ignored.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

import java.util.List;

/**
 * 处理邀请列表的加载结果
 */
class InviatedHandler extends Handler {

    final InviatedActivity activity;

    InviatedHandler(InviatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 已加载邀请消息
                activity.invitedUsers = (List) msg.obj;
                activity.showInvited(activity.invitedUsers);
                break;
            case -1: // 操作失败
                // Only this branch casts obj to a code, because in case 0 obj is a list.
                ResultCode result = (ResultCode) msg.obj;
                activity.handleError(result, activity);
                break;
        }
    }

}
