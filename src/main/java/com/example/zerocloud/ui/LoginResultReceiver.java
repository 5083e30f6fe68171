/*
 * Handles the login result broadcast. The integer loginResult extra becomes a ResultCode and
 * network info is refreshed, after which nothing more happens in offline mode. SUCCESS hands off
 * to message 1 of the activity's handler. CONNECTED starts an auto login with the saved username,
 * or otherwise runs the connected flow. Any other code hides the wait image and resets the views.
 */
package com.example.zerocloud.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class LoginResultReceiver extends BroadcastReceiver {
	
	final LoginActivity activity;
	
	LoginResultReceiver( LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// An intent without the extra reads as 0 before the code is looked up.
		ResultCode result = ResultCode.fromCode(intent.getIntExtra("loginResult", 0));
		
		try {
			activity.refreshNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (UILApplication.offlineMode){
			return;
		}

		if (result == ResultCode.SUCCESS) {

			activity.initViews();
			
			Message msg = new Message();
			msg.what = 1;
			// Message 1 makes LoginHandler save the session on the handler's thread, not on the
			// receiver's call.
			activity.handler.sendMessage(msg);

		} else if (result == ResultCode.CONNECTED && activity.autoLogin) {
			// 用保存的帐号自动登录
			activity.initViews();
			activity.doLogin(activity.savedUsername, activity.password, activity.deviceType, true);
		} else if(result == ResultCode.CONNECTED){
			
			activity.cleanCrashFiles();
			activity.onDataConnected();
			
		}else {

			Log.e("login-ex", intent.getStringExtra("exception"));
			
			activity.waitImage.setVisibility(View.GONE);
			activity.initViews();
			if(ResultCode.NETWORK_UNSTABLE == result){
				ToastUtil.show(activity, "网络连接可能有问题");
			}
		}
	}
}
