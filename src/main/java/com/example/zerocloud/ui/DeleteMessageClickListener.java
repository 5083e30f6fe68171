/*
 * Deletes the long-pressed message from the shared messages list and from the database, refreshes
 * the list view, and closes the dialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 点击删除按钮
 * 
 * 
 */
class DeleteMessageClickListener implements View.OnClickListener {

	final GroupMessageActivity activity;

	DeleteMessageClickListener(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// currentMessage is set by MessageItemLongClickListener just before the dialog is shown.
		GroupMessageActivity.messages.remove(activity.currentMessage);
		activity.dbHelper.deleteMessage(activity.currentMessage);
		activity.adapter.notifyDataSetChanged();
		activity.deleteDialog.dismiss();
	}
}
