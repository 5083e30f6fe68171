/*
 * Calls session.deleteShare on each selected ShareLink in turn and posts one handler message per
 * link. A failed or throwing call sends what -1 with the ResultCode, and a success sends what 3
 * with the link in obj and its ownerId in arg2.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.List;

class GroupShareDeleteTask implements BackgroundTask{
	final GroupShareActivity2 activity;

	GroupShareDeleteTask(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		// A failure does not stop the loop; continue moves on to the next selected link.
		for(ShareLink file : (List<ShareLink>) activity.selectedFiles) {
			ResultCode result = null;
			try {
				result = UILApplication.session.deleteShare(file,file.fileId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != ResultCode.SUCCESS) {
				activity.visibleCount++;
				Message msg = new Message();
				msg.what = -1;
				msg.obj = result;
				activity.handler.sendMessage(msg);
				continue;
			}
			activity.pageIndex++;
			Message msg = new Message();
			msg.what = 3;
			// The owner id travels as an int in arg2, and the handler passes it on to the local
			// database delete.
			msg.arg2 = (int) (file.ownerId);
			msg.obj = file;
			activity.handler.sendMessage(msg);
		}
	}
}
