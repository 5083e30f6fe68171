/*
 * Background task that renames the selected folder to pendingText under "PP". On success it posts
 * what 4, and the handler then applies the new name locally. On failure it posts what -1 with the
 * result code, or a null obj when an exception left ret unset.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PwdEntryLoader implements BackgroundTask {
	
	final PwdManagerActivity activity;
	
	PwdEntryLoader(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		ResultCode ret = null;
		try {
			ret = activity.pwdDao.renameFolder(activity.pendingText, PwdManagerActivity.selectedFolder, "PP");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ret != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = ret;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
		}
	}

}
