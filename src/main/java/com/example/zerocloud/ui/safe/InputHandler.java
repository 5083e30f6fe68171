/*
 * Handler for the certificate import screen. Messages are ignored, but Runnables posted to it
 * still run on its thread.
 */
package com.example.zerocloud.ui.safe;

import android.os.Handler;
import android.os.Message;

class InputHandler extends Handler {
	final CertificateInputActivity activity;

	InputHandler(CertificateInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// No messages are handled here.
	}
}
