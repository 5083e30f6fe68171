/*
 * Applies results posted by background work to the ApplyActivity on this handler's thread. What -1
 * reports the ResultCode in obj as an error, while 1 and 2 both record the change, mark the stored
 * message as needing handling and close the screen.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_group;

class ApplyActivityHandler extends Handler{
	final ApplyActivity activity;

	ApplyActivityHandler(ApplyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCode result = (ResultCode) msg.obj;
		switch (msg.what) {
		case -1: {
			activity.handleError(result,activity);
			break;
		}
		case 1:
			ApplyActivity.changed=true;
			activity.message.setLevel(1);
			activity.dataStore.markMessageNeedDeal(activity.message);
			activity.finish();
			// Only case 1 asks the group fragment's static instance to reload groups, and it does
			// so after the activity has already been finished.
			Fragment_group.instance.requestGroups();
			break;
		case 2:
			ApplyActivity.changed=true;
			activity.message.setLevel(1);
			activity.dataStore.markMessageNeedDeal(activity.message);
			activity.finish();
			break;
		}
	}
}
