/*
 * Handles DataLoadTask's results on the activity's thread. what -1 dismisses the loading dialog
 * and passes the ResultCode to handleError. what 0 copies spaceManager.files into spaceList, then
 * either shows an empty-space toast or hands the list to onDataLoaded.
 */
package com.example.zerocloud.ui.graphical;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class ResultHandler extends Handler {

	final GraphicalActivity activity;

	ResultHandler(GraphicalActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.loadingDialog.dismiss();
			ResultCode result = (ResultCode) msg.obj;
			activity.handleError(result, activity);
			break;
		case 0:
			// spaceList is cleared before the copy so that repeated results do not stack.
			activity.spaceList.clear();
			activity.spaceList.addAll(activity.spaceManager.files);

			// update ui
			if (activity.spaceManager.files.size() == 0) {

				activity.loadingDialog.dismiss();
				ToastUtil.show(activity, "该空间没有数据");
			} else {
				try {
					activity.onDataLoaded(activity.spaceList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		default:
			break;
		}
	}
}
