/*
 * Creates the activity's pending new category as a PP-type folder under the shared default parent,
 * running on the background worker. It reports to the activity's handler with what -1 and the
 * ResultCode on failure, or what 3 on success.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * 异步创建用户自定义分类文件夹
 */
class CreateFolderTask implements BackgroundTask{
	
	final PwdManagerActivity activity;

	CreateFolderTask(PwdManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			// 创建PP型文件夹
			result = activity.pwdDao.createFileSafely(PwdManagerActivity.defaultFolder, activity.newFolder, "PP");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A thrown exception leaves result null, which also lands here, so obj is then null.
		if(result != ResultCode.SUCCESS){ // 处理异常结果
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}else{ // 创建成功
			Message msg = new Message();
			msg.what = 3;
			activity.handler.sendMessage(msg);
		}
	}
}
