/*
 * Caches one GroupAdapter row's avatar and text views, so a recycled row can be filled without
 * looking up each view by id.
 */
package com.example.zerocloud.adapter;

import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;

class GroupViewHolder {
	final GroupAdapter owner;
	GroupViewHolder(GroupAdapter adapter) {
		super();
		owner = adapter;
	}
	CircleImageView headView;
	TextView nullView;
	TextView nameView;
	TextView peopleView;
	TextView msgCountView;
	TextView contentView;
}
