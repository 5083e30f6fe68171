/*
 * Deletes a talk group by the id in the LongValue off the UI thread, then posts the ResultCode to
 * the edit screen's handler as what -1 on failure or 3 on success.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.packet.LongValue;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class DeleteGroupTask implements BackgroundTask {
	final FuncEditGroupActivity activity;
	final LongValue value;
	
	//传入需删除的id
	DeleteGroupTask(FuncEditGroupActivity activity,LongValue value) {
		this.activity = activity;
		this.value = value;
	}

	//线程执行：后台执行删除对讲组请求
	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.account.getFunctionService().deleteGroup(value);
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
			msg.what = 3;
			activity.handler.sendMessage(msg);
		}
	}

}
