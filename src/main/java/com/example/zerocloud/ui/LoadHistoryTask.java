package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.QueryKind;

import java.util.Date;

/**
 * Loads up to 15 history messages starting from time and reports message 3.
 */
class LoadHistoryTask implements BackgroundTask {
	LoadHistoryTask(GroupSettingActivity activity, long time, Date date) {
		this.activity = activity;
		this.time = time;
		this.date = date;
	}

	@Override
	public void execute() {
		// Called outside any try, so an exception here ends the task with no message.
		ResultCode result22 = activity.serviceClient.loadHistory(
				GroupSettingActivity.group.size, time, date, activity.oldestDate, 
				0L, 15L, QueryKind.startTime, false);
		if (result22 != ResultCode.SUCCESS) {
			Message msg11 = new Message();
			msg11.what = -1;
			msg11.obj = result22;
			activity.uiHandler.sendMessage(msg11);
		} else {
			Message msg12 = new Message();
			msg12.what = 3;
			msg12.obj = result22;
			activity.uiHandler.sendMessage(msg12);
		}
	}
	
	private final GroupSettingActivity activity;
	private final long time;
	private final Date date;
}
