/*
 * Background step of the email-binding screen. It asks the server to send a verification code to
 * the entered address. It then reports to the screen's handler: what 2 on SUCCESS, or what -1 with
 * the result otherwise.
 */
package com.example.zerocloud.ui.safe;

import android.os.Message;

import com.example.zerocloud.packet.NamePacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class BindEmailCodeTask implements BackgroundTask {
	final ModifyBindEmailActivity activity;

	BindEmailCodeTask(ModifyBindEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		// Stays null if building or sending the packet throws, so a failure also takes the -1
		// branch, with a null obj.
		ResultCode res = null;
		try {
			activity.codeRequest = new NamePacket(activity.email);
			res = activity.session.getCurrentUser().sendPacket(activity.codeRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.obj = res;
			msg.what = -1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}

}
