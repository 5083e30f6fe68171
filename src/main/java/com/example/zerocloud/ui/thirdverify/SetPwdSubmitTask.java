package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * Sets the second password with its hint; there is no old one yet. Posts 1 on success, -1 otherwise.
 */
class SetPwdSubmitTask implements BackgroundTask {
	final SetPwdActivity activity;

	SetPwdSubmitTask(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode res = null;
		try {
			res = activity.session.changeCertPassword("", activity.pwd, activity.hint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Message msg = new Message();
		msg.what = res == ResultCode.SUCCESS ? 1 : -1;
		msg.obj = res;
		activity.handler.sendMessage(msg);
	}
}
