package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache for a ServerChoiceAdapter item.
 */
class ServerChoiceHolder {
	final ServerChoiceAdapter adapter;
	ImageView icon;
	TextView nameText;

	ServerChoiceHolder(ServerChoiceAdapter adapter) {
		this.adapter = adapter;
	}
}
