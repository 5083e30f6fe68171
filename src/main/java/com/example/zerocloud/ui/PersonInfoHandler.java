/*
 * Applies the results of PersonInfoActivity's background tasks on the handler's thread. -1
 * restores the save button and shows the error. 0 updates the stored email, refreshes the list
 * fragment's user info and finishes the activity. 3 stores a new avatar or falls back to the
 * default head image.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.util2.ToastUtil;

class PersonInfoHandler extends Handler {
	
	final PersonInfoActivity activity;
	
	PersonInfoHandler( PersonInfoActivity activity){
		this.activity = activity;		
	}

	@Override
	public void handleMessage(Message msg) {

		ResultCode result = (ResultCode) msg.obj;

		switch (msg.what) {
		case -1:
			
			activity.saveView.setText("\u4fdd\u5b58");
			// The save button is re-enabled after a failure so another save can be tried.
			activity.saveView.setEnabled(true);

			activity.handleError(result, activity);
			activity.loadingDialog.dismiss();

			break;

		case 0:
			
			activity.saveView.setText("\u4fdd\u5b58");
			activity.session.updateUserEmail(activity.userInfo.userId, activity.email);

			// Clearing changed marks the form as saved, and the text watchers set it again on the
			// next differing edit.
			activity.changed = false;

			try {
				// A failure to refresh the static fragment instance is only logged, so the
				// activity still finishes.
				Fragment_list.instance.loadUserInfo();

			} catch (Exception e) {
				e.printStackTrace();
			}

			activity.saveView.setEnabled(true);
			activity.loadingDialog.dismiss();
			activity.finish();

			break;

		case 3:

			// A non-success result resets the head view to the default drawable. On success the
			// bytes are saved with the current time, then the bitmap is shared through the static
			// avatar field, the fragment and the contact cache.
			if (result != ResultCode.SUCCESS) {
				ToastUtil.show(activity, result.toString());
				activity.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_head));
			} else {

				try {
					if (activity.session.hasUserHead(activity.userInfo.userId)) {
						activity.session.updateUserHead(activity.userInfo.userId, activity.avatarBytes, System.currentTimeMillis());
					} else {
						activity.session.insertUserHead(activity.userInfo.userId, UILApplication.storageHelper.getName(), activity.avatarBytes, System.currentTimeMillis());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					LoginActivity.avatarBitmap = activity.bitmap;
					Fragment_list.instance.loadHeadImage();
					UILApplication.contactCache.replace(Long.valueOf(activity.userInfo.userId), activity.bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.loadingDialog.dismiss();

			break;
		}
	}
}
