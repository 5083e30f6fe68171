/*
 * Background job that sends an event list request through the data store's client and posts the
 * outcome to the invitations handler. On SUCCESS the events read from the same packet go out as
 * what 0. Otherwise what -1 carries the code, which is null when send threw.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.EventListRecord;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.List;

/**
 * 用于加载邀请列表
 */
class InviatedLoadTask implements BackgroundTask {

    final InviatedActivity activity;

    InviatedLoadTask(InviatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        EventListRecord packet = new EventListRecord();
        ResultCode result = null;
        try {
            result = activity.dataStore.getClient().send(packet);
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

        // 取邀请列表
        List users = packet.getEvents();
        // 返回列表
        Message message = new Message();
        // The list comes from the packet object that was sent, and it is read only after a
        // successful send.
        message.what = 0;
        message.obj = users;
        activity.handler.sendMessage(message);

    }

}
