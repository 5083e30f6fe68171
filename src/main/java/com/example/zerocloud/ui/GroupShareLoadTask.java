/*
 * Queries the group's shares through the session with the given time and date, the activity's
 * cursorDate and the fixed arguments 0, 15L, QueryKind.startTime and false. It then posts what 2
 * on success, where the handler merges fetchedShares, or -1 with the code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.Date;

class GroupShareLoadTask implements BackgroundTask{
	final GroupShareActivity2 activity;
	final long time;
	final Date date;

	GroupShareLoadTask(GroupShareActivity2 activity, long time, Date date) {
		this.activity = activity;
		this.time = time;
		this.date = date;
	}

	@Override
	public void execute() {
		// This call is not wrapped in try/catch, so an exception from queryShares leaves execute
		// and no message is posted.
		ResultCode result = UILApplication.session.queryShares(activity.groupMember.groupId,time,date,activity.cursorDate,0,15L, QueryKind.startTime, false);
				
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
