/*
 * Background job that downloads the current group's Big avatar into a new FileContent kept in
 * activity.fileContent, then posts message 0 on success or -1 with the result otherwise.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.FileContent;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.AvatarSize;

class CreateGroupTask2 implements BackgroundTask {
	CreateGroupTask2(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		// The shared field is replaced before the download because GroupHandler's case 0 reads the
		// bytes from it, not from the message.
		activity.fileContent = new FileContent(GroupSettingActivity.group.getSize(), AvatarSize.Big);
		ResultCode result =null;
		try {
			result = activity.currentUser.downloadAvatar(activity.fileContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result !=ResultCode.SUCCESS){
			Message msg5 = new Message();
			msg5.what = -1;
			msg5.obj = result;
			activity.uiHandler.sendMessage(msg5);
		}else{
			Message msg6 = new Message();
			msg6.what = 0;
			msg6.obj = result;
			activity.uiHandler.sendMessage(msg6);
		}
	}
	
	private final GroupSettingActivity activity;
	
}
