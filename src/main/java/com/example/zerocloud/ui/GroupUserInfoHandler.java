/*
 * Applies GroupUserInfoActivity's task results on this handler's thread. What -1 reports errors, 1
 * refreshes the screen, 2 flips the member's role, 3 closes with resultType 1, 4 checks whether
 * the cached avatar is stale, and 5 decodes, stores and shows avatar bytes that UserAvatarTask
 * fetched into userRequest.
 */
package com.example.zerocloud.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.cloud.result.ResultCode;

class GroupUserInfoHandler extends Handler{
	final GroupUserInfoActivity activity;

	GroupUserInfoHandler(GroupUserInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCode result = (ResultCode) msg.obj;
		switch (msg.what) {
		case -1:
			activity.handleError(result,activity);
			break;

		case 1:
			try {
				activity.refreshUi();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			// The local role changes only after the server accepted the request, and the button
			// label then offers the opposite action.
			if (activity.user.getRole() == MemberRole.administrator) {
				activity.user.setRole(MemberRole.ordinary);
				activity.setManagerButton.setText("设置管理员");
			} else {
				activity.user.setRole(MemberRole.administrator);
				activity.setManagerButton.setText("取消管理员");
			}
			try {
				GroupSettingActivity.instance.notifyMemberChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:
			// resultType is set before onBackPressed, so it is already in place when the back
			// handling runs.
			activity.resultType = 1;
			activity.onBackPressed();
			break;

		case 4:
			try {
				activity.avatarBitmap = activity.databaseHelper
						.getUserHeadByAccount(String.valueOf(activity.user.id));
				// Example: a cached head saved at 1000 with a server updateTime of 2000 gives 1000
				// < 2000, so reloadUser runs, while an equal or later cache time is kept; a
				// missing head always reloads.
				if (activity.avatarBitmap != null) {
					// 缓存时间早于服务器时间时重新加载
					if (activity.databaseHelper.getUserHeadTime() < activity.groupUserRequest.updateTime
							.getTime()) {
						activity.reloadUser();
					}
				} else {
					activity.reloadUser();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 5:
			if (activity.userRequest.data != null) {
				activity.avatarBitmap = BitmapFactory.decodeByteArray(
						activity.userRequest.data, 0,
						activity.userRequest.data.length);
				try {
					// Either path saves the server updateTime, which case 4 compares against on
					// the next visit.
					if (activity.databaseHelper.hasUserHead(activity.user.id)) {
						activity.databaseHelper.updateUserHead(activity.user.id,
								activity.userRequest.data,
								activity.groupUserRequest.updateTime.getTime());
					} else {
						activity.databaseHelper.insertUserHead(activity.user.id, "",
								activity.userRequest.data,
								activity.groupUserRequest.updateTime.getTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// This step has its own try, so a failed database write does not keep the new
					// avatar off screen.
					activity.headView.setImageBitmap(activity.avatarBitmap);
					UILApplication.contactCache.replace(activity.user.id,
							activity.avatarBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
