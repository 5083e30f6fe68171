/*
 * Uploads the given image bytes as the user's avatar on the task thread. The bytes are wrapped in
 * a BlobPacket kept on the activity and sent through userInfo, and the outcome is posted to the
 * activity's handler as 3 on SUCCESS or -1 otherwise, including null after an exception.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.BlobPacket;

class SaveHeadImageTask implements BackgroundTask {

	final PersonInfoActivity activity;
	final byte[] imageBytes;
	
	SaveHeadImageTask( PersonInfoActivity activity, byte[] imageBytes){
		this.activity = activity;
		this.imageBytes = imageBytes;
	}

	@Override
	public void execute() {

		activity.profileRequest = new BlobPacket(imageBytes);
		

		ResultCode result = null;

		try {
			result = activity.userInfo.setUserImageData(activity.profileRequest);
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
			msg.what = 3;
			msg.obj = result;
			activity.handler.sendMessage(msg);
		}

	}

}
