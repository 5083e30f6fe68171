/*
 * Closes GroupFindActivity's apply-reason dialog without sending the typed reason.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 点击申请理由窗口 取消按钮
 * 
 * 
 */
class DismissClickListener implements View.OnClickListener {

	final GroupFindActivity activity;

	DismissClickListener(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addDialog.dismiss();
	}
}
