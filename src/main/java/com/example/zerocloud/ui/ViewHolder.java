/*
 * Caches a row's icon and title views so FileListAdapter can reuse inflated rows.
 */
package com.example.zerocloud.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView img;
	TextView title;

	final ChoicePathActivity activity;

	ViewHolder(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}
}
