/*
 * Sends a join request with the given verify message for the group id held in GroupFindActivity.
 * The handler gets what 1 for SUCCESS, 2 for a null code, or -1 with any other code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class VerifyJoinTask implements BackgroundTask {

	final GroupFindActivity activity;

	final String verifyMessage;

	VerifyJoinTask(GroupFindActivity activity, String verifyMessage) {
		this.activity = activity;
		this.verifyMessage = verifyMessage;
	}

	@Override
	public void execute() {
		long id;
		ResultCode code = null;
		try {
			// groupId is parsed again here. A parse failure or any thrown exception leaves code
			// null, which leads to the what 2 branch below.
			id = Long.parseLong(activity.groupId);
			code = activity.appState.verifyJoin(id, verifyMessage);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (code == ResultCode.SUCCESS) {
			// 验证请求发送成功
			Message message = new Message();
			message.what = 1;
			message.obj = code;
			activity.handler.sendMessage(message);
		} else if (code == null) {
			// what 2: the handler shows the toast on the UI thread.
			activity.handler.sendEmptyMessage(2);
		} else {
			// 加群失败
			Message message = new Message();
			message.what = -1;
			message.obj = code;
			activity.handler.sendMessage(message);
		}
	}
}
