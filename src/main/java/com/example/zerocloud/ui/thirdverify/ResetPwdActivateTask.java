package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * Activates the session. It posts 6 on success and -1 with the result otherwise.
 */
class ResetPwdActivateTask implements BackgroundTask {
	final ResetPwdActivity activity;
	
	ResetPwdActivateTask(ResetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		ResultCode res = null;
		
		try {
			// An exception leaves res null, which is handled as a failure.
			res = UILApplication.session.activate();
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
			msg.what = 6;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
	}
}
