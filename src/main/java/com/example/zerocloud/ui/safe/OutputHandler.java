/*
 * Handles the certificate export outcome on the handler's thread. On what 1 it Base64-encodes the
 * package built from the returned payload, renders it as a 500x500 QR bitmap labelled with the
 * user ID, and shows it. On what -1 it reports the error.
 */
package com.example.zerocloud.ui.safe;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.zxing.encoding.QrCodeEncoder;

class OutputHandler extends Handler {
	final CertificateOutputActivity activity;

	OutputHandler(CertificateOutputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The dialog is dismissed before rendering, so a rendering exception only prints its
			// stack trace and leaves the image unchanged.
			activity.loadingDialog.dismiss();
			try {
				String result = Base64Util.encode(activity.buildPackage(activity.certInfo.payload));
				activity.bitmap = activity.createQrBitmap(result, 500, 500);
				activity.bitmap = QrCodeEncoder.addLabel(activity.bitmap, "ID:"
						+ activity.session.getCurrentUser().userId, 45);
				activity.qrImage.setImageBitmap(activity.bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case -1:
			activity.loadingDialog.dismiss();
			activity.handleError((ResultCode) msg.obj, activity);
			break;
		}
	}
}
