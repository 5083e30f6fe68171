package com.example.zerocloud.ui.memo;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileBlock;
import com.example.zerocloud.packet.GroupListPacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class MemoListLoadTask implements BackgroundTask {
	final MemoListActivity activity;

	MemoListLoadTask(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void execute() {
		// Any failure of the request sends message -1 instead of 1, with the server's code (null
		// when the call threw), so the list is not rebuilt and the error is shown.
		ResultCode result = null;
		try {
			GroupListPacket localGroupListPacket = new GroupListPacket();
			localGroupListPacket.setGroupName(activity.client.getCurrentFolder().folderId);
			// The request lists entries of category "MP" in the current folder.
			localGroupListPacket.setCategory("MP");
			localGroupListPacket.setFlagged(true);
			if ((result = activity.client.getConnection().sendPacket(localGroupListPacket)) != ResultCode.SUCCESS) {
				throw new Exception("GetFileInfoList Error");
			}
			FileBlock[] arrayOfFileBlock = localGroupListPacket.getFileBlocks();
			for (int i = 0; i < arrayOfFileBlock.length; i++) {
				CloudFile cloudFile;
				// A block that cannot be converted is skipped, so the list holds no null.
				try {
					cloudFile = activity.client.getCurrentFolder().toCloudFile(arrayOfFileBlock[i]);
				} catch (Exception localException2) {
					localException2.printStackTrace();
					continue;
				}
				// Inserting at 0 reverses the server order, so the last block comes first.
				activity.memos.add(0, cloudFile);
			}
			Message localMessage = new Message();
			// Message 1 makes the handler close the progress dialog and rebuild the list.
			localMessage.what = 1;
			activity.handler.sendMessage(localMessage);
		} catch (Exception localException1) {
			localException1.printStackTrace();
			Message errorMessage = new Message();
			errorMessage.what = -1;
			errorMessage.obj = result;
			activity.handler.sendMessage(errorMessage);
		}
	}
}
