/*
 * Holds the views of one ChatAdapter transfer row: status and action icons, a circular progress
 * with its percent text, and title, size and speed text.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;

class TransferViewHolder {
	final ChatAdapter owner;
	TransferViewHolder(ChatAdapter adapter) {
		super();
		owner = adapter;
	}
	ImageView statusIcon;
	ImageView actionIcon;
	TextView actionText;
	ProgressBar circleProgress;
	TextView percentView;
	CircleImageView iconView;
	TextView titleView;
	TextView sizeView;
	TextView speedView;
	/**
	 * Written with its full name because android.widget.ProgressBar is imported for
	 * circleProgress.
	 */
	com.example.zerocloud.view.ProgressBar progressBar;
}
