/*
 * Background step of the certificate export screen. It wraps the activity's encrypted bytes and
 * plain length into a packet stored in certInfo and sends it as the current user. It then posts
 * what 1 on SUCCESS or what -1 otherwise.
 */
package com.example.zerocloud.ui.safe;

import android.os.Message;

import com.example.zerocloud.packet.TypedBlobPacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class CertificateOutputTask implements BackgroundTask {
	final CertificateOutputActivity activity;

	CertificateOutputTask(CertificateOutputActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void execute() {
		try {
			activity.certInfo = new TypedBlobPacket(activity.plainLength,
					activity.encrypted);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ResultCode result = activity.session.getCurrentUser()
					.sendPacket(activity.certInfo);
			if (result == ResultCode.SUCCESS) {
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = result;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// When the send throws, obj is left unset, so this -1 message carries null instead of
			// a ResultCode.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}
	}
}
