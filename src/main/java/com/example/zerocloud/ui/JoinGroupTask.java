/*
 * Looks up a group's details by numeric id and posts the outcome to GroupFindActivity's handler:
 * what 0 with the found item, or what -1 with the result code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.result.ResultCode;

/**
 * 根据id查询群资料
 * 
 * 
 */
class JoinGroupTask implements BackgroundTask {

	final GroupFindActivity activity;

	final long groupId;

	JoinGroupTask(GroupFindActivity activity, long groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void execute() {
		ResultCode code = null;
		// queryGroupInfo fills the slot, and the slot is read only when the code is SUCCESS.
		final Slot<ExtendedFileItem> slot = new Slot<ExtendedFileItem>();
		try {
			// 查询群资料
			code = activity.appState.queryGroupInfo(groupId, slot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves code null, which also takes this branch, so the handler receives -1
		// with a null obj.
		if (code != ResultCode.SUCCESS) {
			// 错误
			Message message = new Message();
			message.what = -1;
			message.obj = code;
			activity.handler.sendMessage(message);
		} else {
			/** 查询成功 */
			Message message = new Message();
			message.what = 0;
			message.obj = slot.value;
			activity.handler.sendMessage(message); // 将查询结果传给handler
		}
	}
}
