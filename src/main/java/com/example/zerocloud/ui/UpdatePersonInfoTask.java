/*
 * Sends the activity's prepared updateRequest through userInfo on the task thread. It posts 0 on
 * SUCCESS or -1 otherwise, including null after an exception, to the activity's handler, which
 * then saves the changes or shows the error.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class UpdatePersonInfoTask implements BackgroundTask {

	final PersonInfoActivity activity;
	
	UpdatePersonInfoTask(PersonInfoActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void execute() {

		ResultCode result = null;

		try {
			result = activity.userInfo.setUserInfoData(activity.updateRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != ResultCode.SUCCESS) {

			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {

			Message msg = new Message();
			msg.what = 0;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
