/*
 * Handles the confirm button of GroupFindActivity's apply-reason dialog. A blank reason shows a
 * toast and leaves the dialog open; any other text goes to queryGroupByName and the dialog closes.
 */
package com.example.zerocloud.ui;

import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

/**
 * 点击申请理由窗口 确定按钮
 * 
 * 
 */
class ApplyReasonSubmitListener implements View.OnClickListener {

	final GroupFindActivity activity;

	ApplyReasonSubmitListener(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.msgEdit.getText().toString();
		if (message == null || "".equals(message.trim())) {
			ToastUtil.showToast(activity, "请输入申请理由");
		} else {
			try {
				// An exception from the call is only printed, so the dialog still closes below.
				activity.queryGroupByName(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 关闭窗口
			activity.addDialog.dismiss();
		}
	}
}
