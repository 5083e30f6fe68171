/*
 * Per-row cache of the local-file item's checkbox, icon and three text views. The adapter fills it
 * once and keeps it as the row's tag.
 */
package com.example.zerocloud.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class LocalViewHolder{
	
    final SendLocalFileActivity activity;
    CheckBox checkBox;
	ImageView icon;
	TextView name;
	TextView time;
	TextView size;
	
	LocalViewHolder(SendLocalFileActivity a){
		activity = a;
	}
}
