/*
 * Sends the new-group request off the UI thread and reports back to the activity's handler with a
 * Message whose what is -1 for failure or 1 for success, carrying the ResultCode in obj.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.packet.EntryList;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class CreateGroupTask implements BackgroundTask {
	final FuncCreateGroupActivity activity;
	final EntryList entryList;
	
	//传入新建对讲组的需求
	CreateGroupTask(FuncCreateGroupActivity activity, EntryList entryList) {
		this.activity = activity;
		this.entryList = entryList;
	}

	//线程执行：后台发送新建对讲组请求
	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.account.getFunctionService().createGroup(entryList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//根据请求返回结果发送Message对象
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
