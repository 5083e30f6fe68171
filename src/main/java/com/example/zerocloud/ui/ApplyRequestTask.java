/*
 * Runs one apply request on a background worker and reports the outcome to the activity's handler3
 * as a message. The record is passed to appState3.apply by its offset and timestamp, and the
 * returned code travels in the message object, with what set to 1 on SUCCESS and -1 otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.PriorityRecord;
import com.example.zerocloud.cloud.result.ResultCode;

class ApplyRequestTask implements BackgroundTask {
	final ApplyActivity activity;
	final BaseRecord request;

	ApplyRequestTask(ApplyActivity applyactivity, BaseRecord baserecord) {
		activity = applyactivity;
		request = baserecord;
	}

	@Override
	public void execute() {
		// The record must be a PriorityRecord; any other type fails this cast before the try block
		// is reached.
		PriorityRecord prequest = (PriorityRecord) request;
		ResultCode result = null;
		try {
			result = activity.appState3.apply(prequest.getOffset(),
					prequest.getTimestamp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception from apply leaves result null, so it is reported as a failure carrying a
		// null code.
		if (result != ResultCode.SUCCESS) {
			Message reply = new Message();
			reply.what = -1;
			reply.obj = result;
			activity.handler3.sendMessage(reply);
		} else {
			Message reply = new Message();
			reply.what = 1;
			reply.obj = result;
			activity.handler3.sendMessage(reply);
		}
	}
}
