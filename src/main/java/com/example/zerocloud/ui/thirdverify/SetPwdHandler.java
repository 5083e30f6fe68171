package com.example.zerocloud.ui.thirdverify;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class SetPwdHandler extends Handler {
	final SetPwdActivity activity;

	SetPwdHandler(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		if (msg.what == 1) {
			activity.onSetSuccess();
		} else {
			activity.handleError((ResultCode) msg.obj, activity);
		}
	}
}
