/*
 * Handler for GroupShareAdapter. what 1 redraws the list, and what -1 passes the ResultCode in obj
 * to BaseActivity.instance.handleError. Other codes are ignored.
 */
package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BaseActivity;

class GroupShareHandler extends Handler {
	final GroupShareAdapter adapter;

	GroupShareHandler(GroupShareAdapter adapter1) {
		super();
		adapter = adapter1;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		case -1:
			ResultCode errCode = (ResultCode) msg.obj;
			BaseActivity.instance.handleError(errCode, adapter.context);
			break;
		}
	}
}
