/*
 * Loads the user's contact backups from the "CP" group on a background worker and sends them to
 * ContactActivity's uiHandler. Each returned block becomes a CloudFile whose contact name is
 * parsed, and the full list goes out as message 1. A failed query or any exception goes out as -1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileBlock;
import com.example.zerocloud.packet.GroupListPacket;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

class LoadBackupListTask implements BackgroundTask {
	final ContactActivity activity;

	LoadBackupListTask(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void execute() {
		try {
			List<CloudFile> list = null;
			GroupListPacket request = new GroupListPacket();
			request.setUserId(activity.cloudService.getFileManager().userId);
			request.setGroupName("CP");
			request.setFlagged(true);
			ResultCode rc = activity.cloudService.getRequestClient().queryFileList(request);
			if (rc == ResultCode.SUCCESS) {
				FileBlock[] groups = request.getGroups();
				list = new ArrayList<CloudFile>();
				for (int i = 0; i < groups.length; i++) {
					CloudFile remote = null;
					try {
						// Conversion and name parsing are caught one by one, so a bad block does
						// not stop the rest of the list.
						remote = activity.cloudService.getFileManager().toCloudFile(groups[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						activity.parseContactName(remote);
					} catch (Exception e) {
						e.printStackTrace();
					}
					list.add(remote);
				}
				Message reply = new Message();
				reply.what = 1;
				reply.obj = list;
				activity.uiHandler.sendMessage(reply);
			} else {
				// A failed query goes to the error case, which closes the progress dialog.
				activity.uiHandler.obtainMessage(-1, rc).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This -1 carries no object, so the handler receives a null ResultCode.
			activity.uiHandler.obtainMessage(-1).sendToTarget();
		}
	}
}
