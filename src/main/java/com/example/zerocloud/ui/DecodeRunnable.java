/*
 * Decodes the QR content for FindHintActivity, then always posts DecodeResultRunnable to the
 * activity's handler, even when decoding throws.
 */
package com.example.zerocloud.ui;

class DecodeRunnable implements Runnable {

	final FindHintActivity activity;
	final String content;

	DecodeRunnable(FindHintActivity findhintactivity, String s) {
		activity = findhintactivity;
		content = s;
	}

	public void run() {
		try {
			activity.decodeResult = activity.decodeQrCode(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.post(new DecodeResultRunnable(this));
	}
}
