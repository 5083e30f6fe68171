/*
 * Changes the certificate password in stages, each running only after SUCCESS from the one before.
 * It verifies the certificate, installs a cipher keyed by the encoded certificate password and
 * uploads the certificate data. It then reads the account password out of encryptPayload's output
 * under a uuid-keyed cipher and calls changeCertPassword with the new password and hint. Full
 * success posts what 1; a failed stage posts what -1 with its ResultCode.
 */
package com.example.zerocloud.ui.thirdverify;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.codec.TextEncoder;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.packet.StringBytesPacket;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.ui.BackgroundTask;

import java.io.ByteArrayInputStream;

class ResetPwdFlowTask implements BackgroundTask {
	final ResetPwdActivity activity;
	
	ResetPwdFlowTask(ResetPwdActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void execute() {
		try {
			// Any exception in the flow is printed, and -1 is posted.
			ResultCode res = activity.session.verifyCertificate(activity.account);

			if(res == ResultCode.SUCCESS) {
				TextEncoder textEncoder = new TextEncoder();
				String password = textEncoder.encode(activity.certPwd);
				activity.session.getCurrentAccount().cipher = new AesCipher(password);
				// The account's cipher and certData both use the encoded password, and certData
				// stays on the activity for the stages below.
				activity.certData = new StringBytesPacket(activity.certificate, password);

				res = activity.session.getCurrentAccount().uploadCertData(activity.certData);
				if(res == ResultCode.SUCCESS) {
					AesCipher cipher = new AesCipher(activity.uuid);
					// The uuid-keyed cipher is built only here, after the upload succeeded.
					byte[] cipherData = activity.session.encryptPayload(cipher, activity.certData.data, activity.certData.dataLength);
					ByteArrayInputStream inputStream = new ByteArrayInputStream(cipherData);
					LittleEndianInputStream reader = new LittleEndianInputStream(inputStream);
					// the first length-prefixed field is read only to skip it
					int Length = reader.read();
					try {
						String userId = new String(reader.readBytes(Length), "UTF-8");
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
					// Second field: another length read, with that many bytes decoded as UTF-8 to
					// become the account password.
					Length = reader.read();
					// If decoding fails, the password keeps its old value and the flow still goes
					// on to changeCertPassword.
					try {
						activity.session.getCurrentAccount().password = new String(reader.readBytes(Length), "UTF-8");
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}

					res = activity.session.changeCertPassword("", activity.newPwd, activity.hint);
					if(res == ResultCode.SUCCESS) {
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
					}
					else {
						Message msg = new Message();
						msg.what = -1;
						msg.obj = res;
						activity.handler.sendMessage(msg);
					}
				}
				else {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = res;
					activity.handler.sendMessage(msg);
				}
			}
			else {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = res;
				activity.handler.sendMessage(msg);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			Message msg = new Message();
			msg.what = -1;
			activity.handler.sendMessage(msg);
		}  
	}
}
