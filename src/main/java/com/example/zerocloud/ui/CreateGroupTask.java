/*
 * Creates a group on a background worker from the fields CreateGroupActivity has filled in, then
 * reports to the activity's handler with 0 on success or -1 carrying the code, matching
 * CreateGroupHandler's two cases.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.result.ResultCode;

class CreateGroupTask implements BackgroundTask {

	final CreateGroupActivity activity;

	CreateGroupTask(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	public void execute() {
		// groupInfo is replaced on every run and read back by the handler's success case.
		activity.groupInfo = new ExtendedFileItem();
		activity.groupInfo.setName(activity.groupName);
		// The existing item fields carry the group's data: path holds the description, category
		// the type, location the verify type, and hash the question.
		activity.groupInfo.setPath(activity.groupDesc);
		activity.groupInfo.setCategory(activity.groupType);
		activity.groupInfo.setLocation(activity.verifyType);
		activity.groupInfo.setHash(activity.verifyQuestion);
		ResultCode rc = null;
		try {
			rc = activity.appState.createGroup(activity.groupInfo, activity.activationCode,
					CreateGroupActivity.selectedServers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves rc null, so it is reported as a failure with a null code.
		if (rc != ResultCode.SUCCESS) {
			Message reply = new Message();
			reply.what = -1;
			reply.obj = rc;
			activity.handler.sendMessage(reply);
		} else {
			Message reply = new Message();
			reply.what = 0;
			reply.obj = rc;
			activity.handler.sendMessage(reply);
		}
	}
}
