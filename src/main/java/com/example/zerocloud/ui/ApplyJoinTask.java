/*
 * Background job that answers an application through activity.appState3.replyApply, passing the
 * record's offset and timestamp, the reply text and the flag, then reports to the activity's
 * handler3: message 2 with the result on success, message -1 otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.PriorityRecord;

class ApplyJoinTask implements BackgroundTask {
	ApplyJoinTask(ApplyActivity activity, BaseRecord request, String text, boolean flag) {
		this.activity = activity;
		this.request = request;
		this.text = text;
		this.flag = flag;
	}

	@Override
	public void execute() {
		ResultCode result3 = null;
		// The cast is outside the try, so a record that is not a PriorityRecord throws out of
		// execute and no message is sent.
		PriorityRecord rdPr = (PriorityRecord)request;
		try {
		  result3 = activity.appState3.replyApply(rdPr.getOffset(), rdPr.getTimestamp(), text, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A thrown exception leaves result3 null, so it also goes out as message -1 with a null
		// obj.
		if (result3 != ResultCode.SUCCESS) {
			Message msg5 = new Message();
			msg5.what = -1;
			msg5.obj = result3;
			activity.handler3.sendMessage(msg5);
		} else {
			Message msg6 = new Message();
			msg6.what = 2;
			msg6.obj = result3;
			activity.handler3.sendMessage(msg6);
		}	
	}
	
	private final ApplyActivity activity;
	private final BaseRecord request;
	private final String text;
	private final boolean flag;
}
