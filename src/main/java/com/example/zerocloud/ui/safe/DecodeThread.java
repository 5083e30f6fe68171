/*
 * Decodes a QR image for the certificate import screen and stores the result on the activity. It
 * then posts ShowResultTask to the activity's handler, even when decoding threw.
 */
package com.example.zerocloud.ui.safe;

class DecodeThread implements Runnable {
	final CertificateInputActivity activity;
	final String content;

	DecodeThread(CertificateInputActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}
	
	@Override
	public void run() {
		try {
			activity.result = activity.decodeQr(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.post(new ShowResultTask(this));
	}
}
