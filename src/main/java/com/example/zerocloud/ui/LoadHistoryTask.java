/*
 * Background job that calls serviceClient.loadHistory for the current group with the given time
 * and date, activity.oldestDate, the values 0 and 15, QueryKind.startTime and false, then posts
 * message 3 on success or -1 with the result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.QueryKind;

import java.util.Date;

class LoadHistoryTask implements BackgroundTask {
	LoadHistoryTask(GroupSettingActivity activity, long time, Date date) {
		this.activity = activity;
		this.time = time;
		this.date = date;
	}

	@Override
	public void execute() {
		// This call has no try, so an exception leaves execute and no message is posted.
		ResultCode result = activity.serviceClient.loadHistory(
				GroupSettingActivity.group.size, time, date, activity.oldestDate, 
				0L, 15L, QueryKind.startTime, false);
		if (result != ResultCode.SUCCESS) {
			Message failMsg = new Message();
			failMsg.what = -1;
			failMsg.obj = result;
			activity.uiHandler.sendMessage(failMsg);
		} else {
			Message doneMsg = new Message();
			doneMsg.what = 3;
			doneMsg.obj = result;
			activity.uiHandler.sendMessage(doneMsg);
		}
	}
	
	private final GroupSettingActivity activity;
	private final long time;
	private final Date date;
}
