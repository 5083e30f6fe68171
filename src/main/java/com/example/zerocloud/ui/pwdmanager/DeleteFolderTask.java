/*
 * Creates the shared selectedFolder as a PP-type folder under the shared default parent, running
 * on the background worker. It then messages the activity's handler with what -1 and the
 * ResultCode when the call fails or throws, or what 1 on success.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * 异步提交选中的分类
 */
class DeleteFolderTask implements BackgroundTask{
	
	final PwdManagerActivity activity;

	DeleteFolderTask(PwdManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			// Creates the tapped fixed category (folderId 0) on the server under defaultFolder.
			result = activity.pwdDao.createFileSafely(PwdManagerActivity.defaultFolder, PwdManagerActivity.selectedFolder, "PP");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A thrown exception leaves result null, so the failure message's obj is then null.
		if (result != ResultCode.SUCCESS) { // 处理异常结果
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else { // 成功
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
