/*
 * Turns results posted by the edit and delete group tasks into UI actions on the edit screen: -1
 * dismisses the loading dialog and reports the error, 1 dismisses it, reloads the group list and
 * closes the screen, and 3 reloads and closes without touching the dialog.
 */
package com.example.zerocloud.ui.func;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class EditGroupHandler extends Handler {
	final FuncEditGroupActivity activity;

	EditGroupHandler(FuncEditGroupActivity activity) {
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
		//返回成功：刷新分组列表，跳回上一页
		case 1:
			activity.loadingDialog.dismiss();
			try {
				FuncGroupManageActivity.instance.loadGroups();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			break;
		//执行删除后，跳回上一页
		case 3:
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
