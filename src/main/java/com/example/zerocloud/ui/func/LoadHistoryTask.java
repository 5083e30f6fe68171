/*
 * Calls loadHistory with the activity's shared historyRequest off the UI thread and posts what 1
 * on SUCCESS or -1 otherwise; HistoryHandler reads the notifications from that same request object
 * only on 1.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class LoadHistoryTask implements BackgroundTask {
	final FuncHistoryNotifyActivity activity;
	
	LoadHistoryTask(FuncHistoryNotifyActivity activity) {
		this.activity = activity;
	}

	//线程执行：向服务器发送查询该用户历史通知列表请求
	@Override
	public void execute() {
		ResultCode result = null;
		//执行请求
		try {
			result = activity.account.getFunctionService().loadHistory(activity.historyRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//根据不同的结果发送Message给前台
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
