/*
 * Applies push-screen results: -1 reports the error, 1 takes groups from groupRequest and shows
 * them, and 2, posted after a successful push, shows a toast saying the send succeeded.
 */
package com.example.zerocloud.ui.func;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class PushNotifyHandler extends Handler {
	final FuncPushNotifyActivity activity;

	PushNotifyHandler(FuncPushNotifyActivity activity) {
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
		//返回对讲组列表：显示到对应列表项上
		case 1:
			activity.groups = activity.groupRequest.groups;
			// A failure while showing the groups is only printed, so the screen stays as it was.
			try {
				activity.showGroups(activity.groups);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		//语音消息发送完毕：提示消息
		case 2:
			ToastUtil.show(activity.getApplicationContext(), "发送成功！");
			break;
		}
	}

}
