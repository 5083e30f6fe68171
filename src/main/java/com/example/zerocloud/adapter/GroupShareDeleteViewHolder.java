/*
 * Caches one delete-list row's views. It is kept in the row's tag so that
 * GroupShareDeleteAdapter.getView can reuse them.
 */
package com.example.zerocloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GroupShareDeleteViewHolder {
	final GroupShareDeleteAdapter adapter;

	GroupShareDeleteViewHolder(GroupShareDeleteAdapter adapter1) {
		super();

		adapter = adapter1;
	}

	ImageView icon;
	TextView nameView;
	TextView sizeView;
	TextView personView;
	TextView timeView;
	CheckBox checkBox;
}
