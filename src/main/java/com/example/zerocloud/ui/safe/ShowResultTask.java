/*
 * Runs on the import screen's handler after DecodeThread. With no decode result it shows a toast.
 * Otherwise it takes the decoded text and keeps it only if parseCertificate accepts it. It then
 * redraws that text as a 500x500 QR bitmap labelled with the user ID.
 */
package com.example.zerocloud.ui.safe;

import android.util.Log;

import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.zxing.encoding.QrCodeEncoder;

class ShowResultTask implements Runnable{
	final DecodeThread decodeTask;

	ShowResultTask(DecodeThread decodeTask) {
		this.decodeTask = decodeTask;
	}
	
	@Override
	public void run() {
		if (decodeTask.activity.result == null) {
			ToastUtil.showToast(decodeTask.activity,"请选择云匣二维码");
		} else {
			decodeTask.activity.scanResult = decodeTask.activity.result.getText();
			try {
				boolean pare = decodeTask.activity
						.parseCertificate(decodeTask.activity.scanResult);
				// A false check clears scanResult so a rejected code is not kept, and returns
				// before any bitmap is drawn.
				if (!pare) {
					decodeTask.activity.scanResult = null;
					ToastUtil.showToast(decodeTask.activity,"请选择云匣二维码");
					return;
				}
				Log.e("result", decodeTask.activity.scanResult);
			} catch (Exception e) {
				// An exception from the check is treated as an unrecognised code.
				e.printStackTrace();
				decodeTask.activity.scanResult = null;
				ToastUtil.showToast(decodeTask.activity,"请选择云匣二维码");
				return;
			}
			decodeTask.activity.bitmap = decodeTask.activity.createQrBitmap(
					decodeTask.activity.scanResult, 500, 500);
			// The labelled bitmap replaces the plain one in the same field, so the activity keeps
			// only the labelled version.
			decodeTask.activity.bitmap = QrCodeEncoder
					.addLabel(decodeTask.activity.bitmap, "ID:"
							+ decodeTask.activity.userId, 45);
			try {
				decodeTask.activity.qrImage
						.setImageBitmap(decodeTask.activity.bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
