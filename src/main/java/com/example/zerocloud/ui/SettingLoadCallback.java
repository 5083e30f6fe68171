/*
 * Background task that fetches a fresh UsageSummary into activity.loader and reports to the
 * settings handler. It sends 4 on SUCCESS, which adds the summary's figures to the shown space, or
 * -1 otherwise. A thrown exception sends -1 with no code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.UsageSummary;
import com.example.zerocloud.cloud.result.ResultCode;

class SettingLoadCallback implements BackgroundTask {
	
    final SettingActivity activity;
    
	SettingLoadCallback(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void execute() {
		try {
			// A new summary is stored before the fetch, so message 4 makes the handler read the
			// one filled by this run.
			activity.loader = new UsageSummary();
		    ResultCode	code = activity.dataManager.getAccount().fetch(activity.loader);
		    if (code != ResultCode.SUCCESS) {
		    	Message msg = new Message();
		    	msg.what = -1;
		    	msg.obj = code;
		    	activity.handler.sendMessage(msg);
		    } else {
		    	Message msg = new Message();
		    	msg.what = 4;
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
