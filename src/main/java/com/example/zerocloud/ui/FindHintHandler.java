/*
 * Shows the result of a password-hint request on the handler's thread, first closing the loading
 * dialog for every message. Codes -1 and 0 re-enable the apply button, 1 reports a failed server
 * connection, and 0 also opens the email dialog.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class FindHintHandler extends Handler {

	final FindHintActivity activity;

	FindHintHandler(FindHintActivity findhintactivity) {
		activity = findhintactivity;
	}

	public void handleMessage(Message message) {
		activity.loadingDialog.dismiss();
		switch (message.what) {
			case -1:
				ResultCode rc = (ResultCode) message.obj;
				activity.applyButton.setEnabled(true);
				activity.handleError(rc, activity);
				break;

			case 1:
				ToastUtil.show(activity,
						"连接服务器失败");
				break;

			case 0:
				activity.applyButton.setEnabled(true);
				ToastUtil.show(activity, "申请成功");
				activity.showEmailDialog();
				break;
		}
	}
}
