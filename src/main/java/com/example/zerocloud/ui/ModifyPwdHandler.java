/*
 * Handles the password change results that ModifyPwdTask posts. -1 closes the loading dialog and
 * passes the ResultCode to the activity's error handling. 0 clears the saved password, token,
 * account, auto-login flag and time, closes all activities, logs out locally and opens a new login
 * screen.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class ModifyPwdHandler extends Handler {
	
	final ModifyPwdActivity activity;
	
	ModifyPwdHandler( ModifyPwdActivity activity){
		this.activity = activity;
				
	}

	@Override
	public void handleMessage(Message msg) {

		ResultCode result = (ResultCode) msg.obj;
		String message;

		switch (msg.what) {
		case -1:
			
			activity.loadingDialog.dismiss();
			activity.handleError(result, activity);
			
			break;

		case 0:
			
			message = "\u5bc6\u7801\u4fee\u6539\u6210\u529f";
			ToastUtil.show(activity, message);
			
			activity.appSettings.setPwd("");
			activity.appSettings.setToken("");
			activity.appSettings.setAccount("");
			activity.appSettings.setAutoLogin(false);
			activity.appSettings.setTime(0L);
			
			// All activities are finished before the login screen is started, so the new
			// LoginActivity is not closed along with them.
			UILApplication.getInstance().finishAllActivities();
			
			Intent intent = new Intent(activity,LoginActivity.class );
			
			activity.logoutLocal();
			
			activity.startActivity(intent);
			
			activity.loadingDialog.dismiss();
			
			break;
		}
	}
}
