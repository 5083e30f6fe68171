/*
 * Posted by RestoreTask when deleting contacts is refused: closes the loading dialog and shows a
 * toast asking for another restore method.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.util2.ToastUtil;

class ShowDeleteForbiddenRunnable implements Runnable {
	final RestoreTask task;

	ShowDeleteForbiddenRunnable(RestoreTask restoretask) {
		task = restoretask;
	}

	public void run() {
		task.handler.activity.loadingDialog.dismiss();
		ToastUtil.show(task.handler.activity,
				"  系统禁止了删除操作\n请选择其他恢复方式");
	}
}
