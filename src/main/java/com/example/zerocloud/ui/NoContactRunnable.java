/*
 * Posted to uiHandler by ContactLoadTask when no contacts exist. It closes the loading dialog and
 * shows a toast.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.util2.ToastUtil;

class NoContactRunnable implements Runnable {

	final ContactLoadTask task;

	NoContactRunnable(ContactLoadTask contactLoadTask) {
		task = contactLoadTask;
	}

	@Override
	public void run() {
		task.activity.loadingDialog.dismiss();
		ToastUtil.show(task.activity, "当前没有联系人");
	}
}
