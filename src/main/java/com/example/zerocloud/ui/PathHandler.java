/*
 * Dispatches ChoicePathActivity's background results by what. -1 closes the loading dialog and
 * reports the error, and 1 redraws the current node's folder path. 2 opens the new-folder dialog,
 * and 3 refreshes the list for currentNode before closing the loading dialog.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;

class PathHandler extends Handler {

	final ChoicePathActivity activity;

	PathHandler(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// obj is cast before the switch, so every sender must leave it null or set it to a
		// ResultCode.
		ResultCode res = (ResultCode) msg.obj;
		switch (msg.what) {
		case -1:
			activity.loadingDialog.dismiss();
			activity.handleError(res, activity);
			break;
		case 1:
			// 成功
			try {
				activity.showPath(activity.currentNode.result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				activity.showNewPkgDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				activity.refreshList(activity.currentNode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.loadingDialog.dismiss();
		}
	}
}
