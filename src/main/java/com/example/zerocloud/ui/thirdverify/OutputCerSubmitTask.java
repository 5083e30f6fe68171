/*
 * Verifies the current account's certificate, then submits it with the device id stored in
 * appState and the password and flag given to the constructor. SUCCESS posts what 1, which makes
 * OutputCerHandler save the session and connect, and a failed result posts what -1.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class OutputCerSubmitTask implements BackgroundTask {
	final OutputCerActivity activity;
		
	final String password;
	final boolean flag;
	
	OutputCerSubmitTask(OutputCerActivity activity, String password, boolean flag) {
		this.activity = activity;
		this.password = password;
		this.flag = flag;
	}
	
	@Override
	public void execute() {
		ResultCode res = null;

		try {
			// The numeric userId becomes its decimal string, so 42 becomes "42", and is used for
			// both calls.
			final String accountId = String.valueOf(activity.session.getCurrentAccount().userId);
			res = activity.session.verifyCertificate(accountId);

			// A failed verification posts its own -1 and returns, so only one message is sent and
			// the submit is never attempted.
			if(res != ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = res;
				activity.handler.sendMessage(msg);
				return;
			}

			final String deviceInfo = activity.appState.getDeviceId();
			res = UILApplication.session.submitCertificate(accountId, deviceInfo, "", password, flag);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		if(res != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
	}
}
