package com.example.zerocloud.ui.func;

import android.widget.TextView;

/**
 * Views of one row of the notification history.
 */
class HistoryViewHolder {
	final HistoryAdapter adapter;
	TextView nameText;
	TextView timeText;
	TextView contentText;

	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
