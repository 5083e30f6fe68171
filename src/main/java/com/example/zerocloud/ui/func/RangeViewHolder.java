package com.example.zerocloud.ui.func;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one range row on the create and edit screens.
 */
class RangeViewHolder {
	final RangeAdapter adapter;
	ImageView icon;
	TextView beginText;
	TextView endText;
	TextView countText;
	TextView deleteButton;

	RangeViewHolder(RangeAdapter adapter) {
		this.adapter = adapter;
	}
}
