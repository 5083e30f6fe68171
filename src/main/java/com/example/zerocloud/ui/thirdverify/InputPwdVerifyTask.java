/*
 * Verifies the current account against activity.accountInfo and posts what 4 on SUCCESS, where
 * InputPwdHandler chooses between the cached head image and a fresh fetch. Otherwise it posts what
 * -1 with the result.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class InputPwdVerifyTask implements BackgroundTask {
	final InputPwdActivity activity;
	
	InputPwdVerifyTask(InputPwdActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void execute() {
		ResultCode res = null;

		try {
			res = UILApplication.session.getCurrentAccount().verifyAccount(activity.accountInfo);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		// A throw leaves res null, which is not SUCCESS and falls to the error branch.
		if(res == ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = 4;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
	}
}
