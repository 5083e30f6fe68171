/*
 * Background task that works only once the activity's app state exists and reports ready. It then
 * asks that state to enter the reception target and posts the outcome to the activity's handler:
 * what is 1 on SUCCESS and -1 otherwise, with the ResultCode in obj.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.profile.NavigationTarget;
import com.example.zerocloud.cloud.result.ResultCode;

class ConnectCallback implements BackgroundTask {
    
    final BaseActivity activity;
    
	ConnectCallback(BaseActivity a){
		super();
		activity = a;
	}

	@Override
	public void execute() {
		// Returns without sending any message when appState is null or not ready, so the handler
		// gets nothing in those cases.
		try{
			if(activity.appState == null){
				return;
			}else if(activity.appState.isReady() == false){
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Stays null if enter throws; null is not SUCCESS, so that case is posted as -1 with a
		// null obj.
		ResultCode code = null;
		try{
			code = activity.appState.enter(NavigationTarget.reception);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(code != ResultCode.SUCCESS){
			Message msg = new Message();
			msg.what = -1;
			msg.obj = code;
			activity.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 1;
			msg.obj = code;
			activity.handler.sendMessage(msg);
		}		
	}
}
