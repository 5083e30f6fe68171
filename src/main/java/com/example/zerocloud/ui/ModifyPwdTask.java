/*
 * Runs the password change on the task thread with the activity's old password, new password and
 * hint text, then posts 0 with SUCCESS or -1 with any other result to the activity's handler.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class ModifyPwdTask implements BackgroundTask {

	final ModifyPwdActivity activity;

	ModifyPwdTask( ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {

		// Starts as null, so if changePassword throws, the result is not SUCCESS and code -1 is
		// sent.
		ResultCode result = null;

		try {
			result = activity.accountManager.changePassword(activity.oldPwdText, activity.newPwdText, activity.hintText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// msg.obj carries the result in both cases, so the handler's -1 branch can receive a null
		// result.
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {

			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
