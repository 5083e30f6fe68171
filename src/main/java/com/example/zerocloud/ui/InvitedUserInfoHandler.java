/*
 * Applies the member info screen's background results. Case 1 redraws the screen and case -1
 * reports failures. Case 4 compares the stored avatar's time with the member's updatedAt and
 * reloads when the avatar is stale or missing. Case 5 decodes the fetched avatar bytes, stores
 * them with that updatedAt, shows them and updates the shared contact cache. Cases 4 and 5 both
 * need groupUserRequest to have been filled by a refresh first.
 */
package com.example.zerocloud.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 用于成员信息页的后台任务结果处理
 */
class InvitedUserInfoHandler extends Handler {

    final InvitedUserInfoActivity activity;

    InvitedUserInfoHandler(InvitedUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every message, so each sender must put a ResultCode or null in obj.
        ResultCode result = (ResultCode) msg.obj;

        switch (msg.what) {
            case 1: // 已加载用户信息
                try {
                    // A failure while redrawing is only printed.
                    activity.refreshUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: // 已刷新成员数据
                try {
                    // The stored avatar is looked up with the member id turned into text.
                    activity.avatarBitmap = activity.databaseHelper
                            .getUserHeadByAccount(String.valueOf(activity.user.getUserId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.avatarBitmap != null) {
                    // Reloads only when the stored time is older than updatedAt: stored 1000 ms
                    // against 2000 ms on the server reloads, while equal times keep the cached
                    // bitmap.
                    if (activity.databaseHelper.getUserHeadTime() < activity.groupUserRequest.updatedAt
                            .getTime()) {
                        activity.reloadUser();
                    }
                } else {
                    // No stored avatar, so the member is always reloaded in this branch.
                    activity.reloadUser();
                }
                break;

            case -1: // 操作失败
                activity.handleError(result, activity);
                break;


            case 5: // 已加载头像
                // A null payload leaves the screen, the store and the cache unchanged.
                if (activity.userRequest.payload != null) {
                    activity.avatarBitmap = BitmapFactory.decodeByteArray(
                            activity.userRequest.payload, 0,
                            activity.userRequest.payload.length);

                    try {
                        // Updates or inserts depending on whether a row exists for the id,
                        // stamping it with updatedAt so that case 4 can compare against it next
                        // time.
                        if (activity.databaseHelper.hasUserHead(activity.user
                                .getUserId())) {
                            activity.databaseHelper.updateUserHead(activity.user.getUserId(),
                                    activity.userRequest.payload,
                                    activity.groupUserRequest.updatedAt
                                            .getTime());
                        } else {
                            activity.databaseHelper.insertUserHead(activity.user.getUserId(),
                                    "", activity.userRequest.payload,
                                    activity.groupUserRequest.updatedAt
                                            .getTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The bitmap is shown and put in the contact cache even when storing it failed
                    // above.
                    activity.headView.setImageBitmap(activity.avatarBitmap);
                    UILApplication.contactCache.replace(
                            activity.user.getUserId(), activity.avatarBitmap);
                }
                break;
        }
    }

}
