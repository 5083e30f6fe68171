/*
 * Builds a ChunkStatePacket for the viewed user at AvatarSize.Original and sends it. It posts what
 * 5 on success, so the handler decodes userRequest.data, or -1 with the code.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.cloud.result.ResultCode;

class UserAvatarTask implements BackgroundTask{
	final GroupUserInfoActivity activity;

	UserAvatarTask(GroupUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		// The packet is kept on the activity rather than in a local, because the handler reads its
		// data after the send.
		activity.userRequest = new ChunkStatePacket(activity.user.id,
				AvatarSize.Original);
		ResultCode result = null;
		try {
			result = activity.apiClient.send(activity.userRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}
	}
}
