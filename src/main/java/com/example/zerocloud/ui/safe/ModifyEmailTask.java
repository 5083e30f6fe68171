/*
 * Background step that sends the old and new verification codes together as one key-value packet,
 * as the current user. It posts what 1 to the email screen's handler on SUCCESS and what -1 with
 * the result code otherwise.
 */
package com.example.zerocloud.ui.safe;

import android.os.Message;

import com.example.zerocloud.packet.KeyValuePacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class ModifyEmailTask implements BackgroundTask {
	final ModifyBindEmailActivity activity;

	ModifyEmailTask(ModifyBindEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		KeyValuePacket modifyEmail = new KeyValuePacket(activity.oldCode,
				activity.newCode);
		try {
			ResultCode code = activity.session.getCurrentUser()
					.sendPacket(modifyEmail);
			if (code != ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = code;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// When the send throws, this -1 message has no obj, so the handler receives null as
			// the result.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
	}
}
