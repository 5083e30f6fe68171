/*
 * Loads the talk group list for the push screen by calling loadGroups with that activity's
 * groupRequest off the UI thread, then posts what 1 on SUCCESS or -1 otherwise for
 * PushNotifyHandler to read groupRequest.groups.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class LoadPushNotifyTask implements BackgroundTask {
	final FuncPushNotifyActivity activity;
	
	LoadPushNotifyTask(FuncPushNotifyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 线程执行：发送对讲组列表获取请求
	 */
	@Override
	public void execute() {
		ResultCode result = null;
		//发送请求
		try {
			result = activity.account.getFunctionService().loadGroups(activity.groupRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//根据请求返回结果发送Message给前台
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.obj = result;
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}

}
