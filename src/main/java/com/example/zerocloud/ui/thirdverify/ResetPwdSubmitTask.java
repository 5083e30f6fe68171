/*
 * Verifies the certificate for activity.account, then submits with the account, newPwd, an empty
 * string and the constructor's password and flag. SUCCESS posts what 2, which makes
 * ResetPwdHandler save the session and connect, and any failure posts what -1 with the result.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class ResetPwdSubmitTask implements BackgroundTask {
	final ResetPwdActivity activity;
		
	final String password;
	final boolean flag;
	
	ResetPwdSubmitTask(ResetPwdActivity activity, String password, boolean flag) {
		this.activity = activity;
		this.password = password;
		this.flag = flag;
	}
	
	@Override
	public void execute() {
		ResultCode res = null;

		try {
			res = activity.session.verifyCertificate(activity.account);

			// The early return keeps a failed verification to a single -1 message and skips the
			// submit.
			if(res != ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = res;
				activity.handler.sendMessage(msg);
				return;
			}

			// If this throws, res is cleared in the catch, so -1 is posted.
			res = UILApplication.session.submitCertificate(activity.account, activity.newPwd, "", password, flag);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			res = null;
		}

		if(res != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
	}
}
