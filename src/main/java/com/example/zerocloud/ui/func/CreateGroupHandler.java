/*
 * Receives the outcome posted by the group-creation task: what -1 dismisses the loading dialog and
 * reports the error; what 1 dismisses it, asks the group management screen to reload, then closes
 * this screen.
 */
package com.example.zerocloud.ui.func;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class CreateGroupHandler extends Handler {
	final FuncCreateGroupActivity activity;

	CreateGroupHandler(FuncCreateGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResultCode result = (ResultCode) msg.obj;
		switch(msg.what){
		//返回错误：提示错误信息
		case -1:
			activity.loadingDialog.dismiss();
			activity.handleError(result,activity);
			break;
		//返回成功：通知前台刷新对讲组列表，跳回上一页
		case 1:
			activity.loadingDialog.dismiss();
			// An exception from the reload is only printed, so finish still runs.
			try {
				FuncGroupManageActivity.instance.loadGroups();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			break;
		}
	}
}
