/*
 * Fetches the current account's image data at AvatarSize.Original into a ChunkStatePacket stored
 * on the activity. It then posts what 3 on SUCCESS or what -1 with the result code, and
 * OutputCerHandler reads the payload back from that packet.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.ui.BackgroundTask;

class OutputCerFetchTask implements BackgroundTask {
	final OutputCerActivity activity;
	
	OutputCerFetchTask(OutputCerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		// The packet is placed on the activity before the fetch, so case 3 of the handler can read
		// its payload once the message arrives.
		activity.userData = new ChunkStatePacket(UILApplication.session.getCurrentAccount().userId, AvatarSize.Original);
		ResultCode res = null;

		try {
			res = UILApplication.session.getCurrentAccount().fetchUserData(activity.userData);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

		// A throw from the fetch leaves res null, which lands here.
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
