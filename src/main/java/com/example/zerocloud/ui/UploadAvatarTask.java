/*
 * Background job that wraps the avatar bytes with the current group's getSize value in a
 * LongBlobPacket and uploads it through currentUser.uploadAvatar; success posts message 10 and
 * failure -1 with the result.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.LongBlobPacket;
import com.example.zerocloud.cloud.result.ResultCode;

class UploadAvatarTask implements BackgroundTask {

	UploadAvatarTask(GroupSettingActivity activity,byte[] avatar) {
		this.activity = activity;
		this.avatar = avatar;
	}

	@Override
	public void execute() {
		
		LongBlobPacket req = new LongBlobPacket(GroupSettingActivity.group.getSize(), 
				avatar);
		ResultCode result5 = null;
		try {
			result5= activity.currentUser.uploadAvatar(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result5 != ResultCode.SUCCESS) {
			Message msg5 = new Message();
			msg5.what = -1;
			msg5.obj = result5;
			activity.uiHandler.sendMessage(msg5);
		} else {
			Message msg6 = new Message();
			// Message 10 carries only the result, and GroupHandler shows activity.croppedBitmap
			// and stores croppedBytes, so those fields must hold this same image before the task
			// runs.
			msg6.what = 10;
			msg6.obj = result5;
			activity.uiHandler.sendMessage(msg6);
		}
	}
	
	private final GroupSettingActivity activity;
	private final byte[] avatar;
}
