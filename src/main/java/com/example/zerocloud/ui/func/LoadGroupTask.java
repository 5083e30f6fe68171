/*
 * Calls loadGroups with the activity's shared groupRequest off the UI thread, then posts what 1 on
 * SUCCESS or -1 otherwise; the handler reads groupRequest.groups only on 1, after this call
 * returns.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class LoadGroupTask implements BackgroundTask {
	final FuncGroupManageActivity activity;
	
	LoadGroupTask(FuncGroupManageActivity activity) {
		this.activity = activity;
	}

	//线程执行：后台执行获取对讲组列表请求
	@Override
	public void execute() {
		ResultCode result = null;
		//发送获取请求
		try {
			result = activity.account.getFunctionService().loadGroups(activity.groupRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//根据请求结果发送Message对象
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
