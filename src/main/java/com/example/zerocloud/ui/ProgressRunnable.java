/*
 * Sets the loading dialog's progress text from restoreLabel and restoreIndex; for example, label
 * "A" with index 3 gives "正在A(3)...".
 */
package com.example.zerocloud.ui;

class ProgressRunnable implements Runnable {

	final ContactActivity activity;

	ProgressRunnable(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void run() {
		activity.loadingDialog.setProgressText("正在"
				+ activity.restoreLabel + "("
				+ activity.restoreIndex + ")...");
	}
}
