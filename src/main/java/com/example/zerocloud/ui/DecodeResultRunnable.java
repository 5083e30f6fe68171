/*
 * Shows the outcome of a QR decode on FindHintActivity's handler thread. A missing result, a text
 * that parseCertificate rejects, or an exception from that check clears qrResult and shows the
 * same toast. An accepted text is encoded again as a 500 × 500 QR bitmap, has "ID:" and the
 * account id added, and is put in qrImage.
 */
package com.example.zerocloud.ui;

import android.util.Log;

import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.zxing.encoding.QrCodeEncoder;

class DecodeResultRunnable implements Runnable {

	final DecodeRunnable decodeTask;

	DecodeResultRunnable(DecodeRunnable decodeRunnable) {
		decodeTask = decodeRunnable;
	}

	public void run() {
		if (decodeTask.activity.decodeResult == null) {
			ToastUtil.show(decodeTask.activity,
					"请选择古盘二维码");
		} else {
			decodeTask.activity.qrResult = decodeTask.activity.decodeResult
					.getText();
			try {
				boolean result = decodeTask.activity
						.parseCertificate(decodeTask.activity.qrResult);
				if (result) {
					Log.e("result", decodeTask.activity.qrResult);
				} else {
					// Clearing qrResult means only an accepted text stays stored.
					decodeTask.activity.qrResult = null;
					ToastUtil.show(decodeTask.activity,
							"请选择古盘二维码");
					return;
				}
			} catch (Exception e) {
				// An exception from the check is treated as an unrecognised code.
				e.printStackTrace();
				decodeTask.activity.qrResult = null;
				ToastUtil.show(decodeTask.activity, "请选择古盘二维码");
				return;
			}
			decodeTask.activity.qrBitmap = decodeTask.activity.encodeQrCode(
					decodeTask.activity.qrResult, 500, 500);
			decodeTask.activity.qrBitmap = QrCodeEncoder.addText(
					decodeTask.activity.qrBitmap,
					(new StringBuilder()).append("ID:")
							.append(decodeTask.activity.accountId).toString(),
					45);
			try {
				decodeTask.activity.qrImage
						.setImageBitmap(decodeTask.activity.qrBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
