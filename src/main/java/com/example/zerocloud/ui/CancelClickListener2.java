/*
 * Closes GroupMessageActivity's delete dialog and leaves the message list and database as they
 * are.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 点击取消按钮
 * 
 * 
 */
class CancelClickListener2 implements View.OnClickListener {

	final GroupMessageActivity activity;

	CancelClickListener2(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}
}
