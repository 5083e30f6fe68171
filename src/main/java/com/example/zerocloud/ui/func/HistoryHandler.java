/*
 * Applies results of the history load on its screen: -1 reports the error, 1 copies the
 * notifications from historyRequest into history and shows them, and 2 only redraws the existing
 * adapter.
 */
package com.example.zerocloud.ui.func;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class HistoryHandler extends Handler {
	final FuncHistoryNotifyActivity activity;

	HistoryHandler(FuncHistoryNotifyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCode result = (ResultCode) msg.obj;
		switch(msg.what){
		//返回错误：提示错误信息
		case -1:
			activity.handleError(result,activity);
			break;
		//获取历史通知列表：显示到页面
		case 1:
			activity.history = activity.historyRequest.getNotifications();
			try {
				activity.showHistory(activity.history);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		//状态变化刷新显示
		case 2:
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

}
