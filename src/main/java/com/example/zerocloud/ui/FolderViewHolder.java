/*
 * Caches a folder row's icon and title views so recycled rows skip findViewById.
 */
package com.example.zerocloud.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
	
	final MoveFileDialog dialog;

	ImageView icon;
	TextView title;

	FolderViewHolder(MoveFileDialog dialog) {
		this.dialog = dialog;
	}
}
