/*
 * Holds one image grid cell's picture and checkbox, stored as the cell's tag by ImageGridAdapter.
 */
package com.example.zerocloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

public class ImageViewHolder {
	
	public CheckBox checkBox;
	public ImageView image;
}
