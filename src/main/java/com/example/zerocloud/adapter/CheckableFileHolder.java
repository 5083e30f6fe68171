/*
 * Holds the views of one SelectableCompletedFileAdapter row, so that getView can take them from a
 * recycled row's tag instead of finding each view by id again.
 */
package com.example.zerocloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CheckableFileHolder {
	final SelectableCompletedFileAdapter owner;

	CheckableFileHolder(SelectableCompletedFileAdapter adapter) {
		super();
		owner = adapter;
	}

	TextView nameView;
	TextView timeView;
	TextView sizeView;
	ImageView iconView;
	CheckBox checkBox;
}
