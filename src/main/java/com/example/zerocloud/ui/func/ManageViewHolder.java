package com.example.zerocloud.ui.func;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the manage list: group rows use nameText and openIcon, range rows the three texts.
 */
class ManageViewHolder {
	final GroupManageAdapter adapter;
	TextView nameText;
	ImageView openIcon;
	TextView beginText;
	TextView endText;
	TextView countText;

	ManageViewHolder(GroupManageAdapter adapter) {
		this.adapter = adapter;
	}
}
