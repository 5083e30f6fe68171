/*
 * Sends the edited group contents off the UI thread and reports back to the edit screen's handler:
 * what 1 on SUCCESS, what -1 otherwise, with the ResultCode in obj.
 */
package com.example.zerocloud.ui.func;

import android.os.Message;

import com.example.zerocloud.packet.LongStringListPacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class EditGroupTask implements BackgroundTask {
	final FuncEditGroupActivity activity;
	final LongStringListPacket packet;
	
	EditGroupTask(FuncEditGroupActivity activity,LongStringListPacket packet) {
		this.activity = activity;
		this.packet = packet;
	}

	//线程执行：后台执行后台修改对讲组内容请求
	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = activity.account.getFunctionService().editGroup(packet);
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
