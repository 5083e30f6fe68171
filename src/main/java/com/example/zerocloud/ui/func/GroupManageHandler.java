/*
 * Applies the result of the group load task on the management screen: -1 reports the error, and 1
 * takes the groups held in groupRequest, shows an empty-state image when there are none, shows the
 * list and stops the refresh with the current time formatted to the minute.
 */
package com.example.zerocloud.ui.func;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.DateFormatter2;

class GroupManageHandler extends Handler {
	final FuncGroupManageActivity activity;
	
	GroupManageHandler(FuncGroupManageActivity activity) {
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
		//返回对讲组列表：将数据显示到界面上
		case 1:
			activity.groups = activity.groupRequest.groups;
			if(activity.groups.size()==0){
				activity.manageImage.setVisibility(View.VISIBLE);
			}else{
				activity.manageImage.setVisibility(View.GONE);
			}
			activity.showGroups(activity.groups);
			activity.expandList.stopRefresh();
			activity.expandList.setRefreshTime(DateFormatter2.formatMinute(System.currentTimeMillis()));
			break;
		}
	}

}
