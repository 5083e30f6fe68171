/*
 * Background task that queries storage space through the data manager and reports to the settings
 * handler: 3 on SUCCESS, or -1 with the code otherwise. If the query throws, -1 is sent with no
 * obj, so the handler passes a null code on.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class SettingCheckCallback implements BackgroundTask {
	
    final SettingActivity activity;
    
	SettingCheckCallback(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void execute() {
		try {
			ResultCode code = activity.dataManager.querySpace();
		    if (code != ResultCode.SUCCESS) {
		    	Message msg = new Message();
		    	msg.what = -1;
		    	msg.obj = code;
		    	activity.handler.sendMessage(msg);
		    } else {
		    	Message msg = new Message();
		    	msg.what = 3;
		    	msg.obj = code;
		    	activity.handler.sendMessage(msg);
		    }
		   }catch(Exception e){
		    	e.printStackTrace();
		    	Message msg = new Message();
		    	msg.what = -1;
		    	activity.handler.sendMessage(msg);
		    }
	}
}
