/*
 * Background task that removes each checked folder under "PP" in turn and posts one outcome: what
 * 2 when every removal succeeded, or what -1 carrying the first failing result.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PwdListLoader implements BackgroundTask {

	final PwdManagerActivity activity;
	
	PwdListLoader(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		 // With no checked folders the loop never runs, so ret stays null and the failure message
		 // is sent.
		 ResultCode ret = null;
		 for(int i = 0; i < activity.checkedFolders.size(); i ++){
			 ResultCode r = null;
			 try {
				 r = activity.pwdDao.removeFolder(activity.checkedFolders.get(i), "PP");
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 // The first failure is kept, but the other checked folders are still deleted.
			 if (i == 0 || ret == ResultCode.SUCCESS) {
				 ret = r;
			 }
		 }
		 if (ret != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = ret;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}

}
