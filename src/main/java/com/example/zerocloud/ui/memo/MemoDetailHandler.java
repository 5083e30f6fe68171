/*
 * Applies background results on the detail screen's thread. Message 0 stores the saved CloudFile
 * in the static lastSavedItem, returns RESULT_OK (-1) and finishes. Message -1 shows the carried
 * ResultCode error. Message 99 loads items and commits the memo. Any other code is ignored.
 */
package com.example.zerocloud.ui.memo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;

class MemoDetailHandler extends Handler {
	final MemoDetailActivity activity;

	MemoDetailHandler(MemoDetailActivity memoDetailActivity) {
		this.activity = memoDetailActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 0:
			activity.loadingDialog.dismiss();
			MemoDetailActivity.lastSavedItem = (CloudFile) paramMessage.obj;
			Intent localIntent = new Intent();
			activity.setResult(-1, localIntent);
			activity.finish();
			return;
		case -1:
			ResultCode localResultCode = (ResultCode) paramMessage.obj;
			activity.loadingDialog.dismiss();
			activity.handleError(localResultCode, activity);
			return;
		case 99:
			activity.items = activity.client.loadItems();
			activity.commitMemo();
		}
	}
}
