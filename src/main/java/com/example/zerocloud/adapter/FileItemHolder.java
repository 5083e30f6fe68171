/*
 * Holds the view references of one file-list row, the usual view-holder pattern, together with the
 * FileListAdapter passed at construction.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FileItemHolder {
	ImageView thumbnail;
	TextView nameText;
	TextView timeText;
	TextView sizeText;
	LinearLayout actionPanel;
	LinearLayout openPanel;
	LinearLayout deletePanel;
	LinearLayout sharePanel;
	LinearLayout detailPanel;
	LinearLayout checkedPanel;
	RelativeLayout container;
	ImageView checkIcon;
	ProgressBar progressBar;
	final FileListAdapter owner;

	FileItemHolder(FileListAdapter adapter) {
		this.owner = adapter;
	}
}
