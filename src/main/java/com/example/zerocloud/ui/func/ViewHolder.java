package com.example.zerocloud.ui.func;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the push list: group rows use the check box, name and open icon, range rows the
 * three item texts.
 */
class ViewHolder {
	final PushGroupAdapter adapter;
	CheckBox checkBox;
	TextView groupName;
	ImageView groupOpen;
	TextView itemBegin;
	TextView itemEnd;
	TextView itemCount;

	ViewHolder(PushGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
