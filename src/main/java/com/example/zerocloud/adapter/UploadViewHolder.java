/*
 * Holds the checkbox, text and icon views of one upload row, filled when UploadAdapter inflates
 * the row.
 */
package com.example.zerocloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class UploadViewHolder {
	
	final UploadAdapter owner;
	
	UploadViewHolder(UploadAdapter uploadAdapter) {
		this.owner=uploadAdapter;
	}

	CheckBox checkBox;
	TextView timeView;
	TextView sizeView;
	ImageView iconView;
	TextView nameView;
}
