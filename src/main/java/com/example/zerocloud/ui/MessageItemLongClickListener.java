/*
 * Stores the long-pressed message as currentMessage, which DeleteMessageClickListener reads when
 * deleting, and shows the delete dialog.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.core.model.BaseRecord;

/**
 * 长按群消息条目
 * 
 * 
 */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final GroupMessageActivity activity;

	MessageItemLongClickListener(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.currentMessage = (BaseRecord) GroupMessageActivity.messages.get(position);
		activity.showDeleteDialog();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
