/*
 * Background task that fetches the account into the activity's dataLoader and posts to the
 * settings handler. It sends 2 on SUCCESS, which copies the loaded contacts into a static cache,
 * or -1 with the code otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class SettingDataCallback implements BackgroundTask {
    
    final SettingActivity activity;
    
	SettingDataCallback(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void execute() {
		ResultCode code = null;
		try{
		   code = activity.dataManager.getAccount().fetch(activity.dataLoader);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(code != ResultCode.SUCCESS){
		     Message msg = new Message();
		     msg.obj = code;
		     msg.what = -1;
		     activity.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.obj = code;
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}

}
