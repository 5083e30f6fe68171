package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * Fetches the original-size user data into activity.userData and posts 3 on success. The handler
 * then reads userData.payload.
 */
class ResetPwdFetchTask implements BackgroundTask {
	final ResetPwdActivity activity;
	
	ResetPwdFetchTask(ResetPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		// The packet is replaced on every run. Its fields are filled by fetchUserData.
		activity.userData = new ChunkStatePacket(UILApplication.session.getCurrentAccount().userId, AvatarSize.Original);
		ResultCode res = null;

		try {
			res = UILApplication.session.getCurrentAccount().fetchUserData(activity.userData);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		// A thrown exception leaves res null, which is sent as -1.
		if(res != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
		else {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = res;
			activity.handler.sendMessage(msg);
		}
	}
}
