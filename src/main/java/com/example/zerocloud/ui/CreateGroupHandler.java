/*
 * Finishes group creation on the handler's thread: code 0 refreshes the group list and closes the
 * activity, while -1 closes the progress dialog and passes the ResultCode to handleError.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_group;

class CreateGroupHandler extends Handler {

	final CreateGroupActivity activity;

	CreateGroupHandler(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	public void handleMessage(Message msg) {
		ResultCode code = (ResultCode) msg.obj;
		switch (msg.what) {
			case 0:
				System.out.println((new StringBuilder()).append("GroupId -- ")
						.append(activity.groupInfo.getSize()).toString());
				// A failing refresh is only printed, so the activity still finishes.
				try {
					Fragment_group.instance.requestGroups();
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.finish();
				activity.loadingDialog.dismiss();
				break;

			case -1:
				activity.loadingDialog.dismiss();
				activity.handleError(code, activity);
				break;
		}
	}
}
