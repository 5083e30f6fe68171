/*
 * Sends the voice notification record off the UI thread and posts the ResultCode to the push
 * screen's handler: what 2 on SUCCESS, -1 otherwise.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.packet.NamedListRecord;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PushNotifyTask implements BackgroundTask {
	final FuncPushNotifyActivity activity;
	final NamedListRecord record;
	
	//传入需要发送语音消息
	PushNotifyTask(FuncPushNotifyActivity activity,NamedListRecord record) {
		this.activity = activity;
		this.record = record;
	}

	//线程执行：后台执行发送语音消息请求
	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.account.getFunctionService().pushNotify(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success uses 2, not 1, because 1 on this handler means a loaded group list; a caught
		// exception leaves result null and yields -1.
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.obj = result;
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}

}
