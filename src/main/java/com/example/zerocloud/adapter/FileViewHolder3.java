/*
 * Holds the views of one CompletedFileAdapter row, including the delete icon, button and panel
 * that ItemExpandListener opens and closes through this holder.
 */
package com.example.zerocloud.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileViewHolder3 {
	final CompletedFileAdapter owner;

	FileViewHolder3(CompletedFileAdapter adapter) {
		super();
		owner = adapter;
	}

	TextView nameView;
	TextView timeView;
	TextView sizeView;
	ImageView iconView;

	ImageView deleteIcon;
	Button deleteButton;
	LinearLayout deleteLayout;
}
