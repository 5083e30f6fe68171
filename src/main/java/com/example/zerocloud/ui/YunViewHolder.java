/*
 * Per-row cache of the cloud item's checkbox, icon and name views, kept as the row's tag.
 */
package com.example.zerocloud.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class YunViewHolder{
	
    final SendYunFileActivity activity;
    
    CheckBox checkBox;
	ImageView icon;
	TextView name;
	
	YunViewHolder(SendYunFileActivity a){
		activity = a;
	}
}
