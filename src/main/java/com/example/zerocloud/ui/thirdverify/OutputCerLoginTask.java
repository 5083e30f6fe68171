/*
 * Runs session.checkLocal and then session.checkRemote in order. It posts what 5 only when both
 * return SUCCESS, so OutputCerHandler goes on to setAccountInfo; the first failure posts what -1
 * with its result and stops.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class OutputCerLoginTask implements BackgroundTask {
	final OutputCerActivity activity;
	
	OutputCerLoginTask(OutputCerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		ResultCode res = null;

		try {
			res = UILApplication.session.checkLocal();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		if(res != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = res;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
		else {
			// Reached only after the local check passed; a throw here sets res to null, so the
			// error branch below is taken.
			try {
				res = UILApplication.session.checkRemote();
			}
			catch(Exception ex) {
				res = null;
				ex.printStackTrace();
			}

			if(res != ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.obj = res;
				msg.what = -1;
				activity.handler.sendMessage(msg);
			}
			else {
				Message msg = new Message();
				msg.obj = res;
				msg.what = 5;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
