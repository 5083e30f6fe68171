/*
 * Caches one row's views for GroupShareAdapter. It is kept in the row's tag and handed to the
 * click listener, which disables its button.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.view.ProgressBar;

class GroupShareViewHolder {
	final GroupShareAdapter adapter;
	ImageView icon;
	TextView nameView;
	TextView sizeView;
	TextView personView;
	TextView timeView;
	TextView downloadButton;
	ProgressBar progressBar;

	GroupShareViewHolder(GroupShareAdapter adapter1) {
		adapter = adapter1;
	}
}
