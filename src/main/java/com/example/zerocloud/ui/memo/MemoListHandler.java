/*
 * Applies background results on the memo list screen's thread, dismissing the loading dialog first
 * in each handled case. Message 1 rebuilds the list after a load, and -1 shows the carried
 * ResultCode error. Message 2 parses the downloaded memo file, adds version ids to its tags, and
 * opens the detail screen with request code 0. Other codes are ignored.
 */
package com.example.zerocloud.ui.memo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.bean.Memo;

import java.io.File;
import java.util.Iterator;

class MemoListHandler extends Handler {
	final MemoListActivity activity;

	MemoListHandler(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case -1:
			ResultCode localResultCode = (ResultCode) paramMessage.obj;
			activity.loadingDialog.dismiss();
			activity.handleError(localResultCode, activity);
			return;
		case 1:
			activity.loadingDialog.dismiss();
			try {
				// A failure while building the list is only logged, leaving the screen as it was.
				activity.setupList();
				return;
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
			return;
		case 2:
			activity.loadingDialog.dismiss();
			File localFile = (File) paramMessage.obj;
			Memo localContact = activity.readMemo(localFile);
			try {
				// Adds the storage entry id of every version of the selected memo to the parsed tags.
				// A failure here is only logged, and the detail screen still opens with the tags
				// gathered so far.
				Iterator localIterator = activity.selected.children.iterator();
				while (localIterator.hasNext())
					localContact.getTags().add(Long.valueOf(((FileVersion) localIterator.next()).node.id));
			} catch (Exception localException2) {
				localException2.printStackTrace();
			}

			Intent localIntent = new Intent(activity, MemoDetailActivity.class);
			Bundle localBundle = new Bundle();
			// The parsed memo, tags included, travels to the detail screen as a Serializable extra
			// under the key memo.
			localBundle.putSerializable("memo", localContact);
			localIntent.putExtras(localBundle);
			activity.startActivityForResult(localIntent, 0);
		}
	}
}
