package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * Runs on the looper of the thread that created it: 0 (folder loaded) and 7 (root loaded) show the
 * current record, -1 reports the ResultCode in obj.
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
		// Shows currentRecord; an exception while showing is caught and printed.
		case 0:
		case 7:
			try{
			activity.showFolder(activity.currentRecord);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case -1:
			activity.loadingDialog.dismiss();
			activity.handleError((ResultCode) msg.obj, activity);
			break;
		default: 
			break;
		}
	}	
}
