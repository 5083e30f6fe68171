package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that created it; only message 0 is acted on.
 */
class YunHandler extends Handler {
    
    final SendYunFileActivity activity;
    
	YunHandler(SendYunFileActivity a){
		super();
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Shows rootRecord; an exception while showing is caught and printed.
		case 0:
			try{
			activity.showFolder(activity.rootRecord);
			}catch(Exception e){
				e.printStackTrace();
			}
		default: 
			break;
		}
	}	
}
