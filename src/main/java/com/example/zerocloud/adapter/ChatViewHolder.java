package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;
import com.example.zerocloud.view.ProgressBar;

/**
 * Row view cache for a ChatAdapter message: file rows use the file and progress views, text rows
 * the spinner and message views.
 */
class ChatViewHolder {
	final ChatAdapter owner;
	TextView timeView;
	CircleImageView headView;
	TextView usernameView;
	ImageView fileTypeView;
	TextView fileNameView;
	TextView fileSizeView;
	ProgressBar progressBar;
	ImageView downloadView;
	android.widget.ProgressBar spinnerView;
	TextView messageView;

	ChatViewHolder(ChatAdapter adapter) {
		owner = adapter;
	}
}
