/*
 * Applies rename results to the group members screen. On success (what 1) it copies the rename
 * field into the selected member and refreshes the list. On failure (what -1) it passes the result
 * code to the activity's error handling; other codes are ignored.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class GroupUsersHandler extends Handler {

    final GroupUsersActivity activity;

    GroupUsersHandler(GroupUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        /*
         * 1 = 返回成功
         * -1 = 返回失败
         */

        ResultCode result = (ResultCode) msg.obj;

        switch (msg.what) {
            case 1: // 已修改成员昵称
                // The field is read when the reply arrives, so the nickname set is whatever the
                // field holds at that moment.
                activity.selectedUser.setNickname(activity.renameEditText
                        .getText().toString());
                activity.userAdapter.notifyDataSetChanged();
                break;
            case -1: // 操作失败
                activity.handleError(result, activity);
                break;
        }
    }
}
