/*
 * Handles the group share tasks' messages on this handler's thread. What -1 shows the error, 3
 * follows a successful delete by redrawing the list and removing the local record, and 2 follows a
 * successful load by merging the fetched shares and reloading the current share type.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class GroupShareHandler extends Handler{
	final GroupShareActivity2 activity;

	GroupShareHandler(GroupShareActivity2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			ResultCode result = (ResultCode) msg.obj;
			activity.handleError(result,activity.getApplicationContext());
			break;
			
		case 3:
			activity.pageIndex++;
			// This widens back to long the int value that the delete task placed in arg2.
			long owner_id = msg.arg2;
			activity.listAdapter.notifyDataSetChanged();
			try {
				activity.databaseHelper.deleteGroupFile(UILApplication.session.getCurrentUser().id, owner_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				// addAll at index 0 puts the fetched shares ahead of the existing entries of the
				// shared static list; finishRefresh sits outside the try, so refreshing still ends
				// if this step throws.
				GroupSettingActivity.messageList.addAll(0,
						activity.fileService.fetchedShares);
				activity.loadByType(activity.shareType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finishRefresh();
			break;
		}
	}
}
