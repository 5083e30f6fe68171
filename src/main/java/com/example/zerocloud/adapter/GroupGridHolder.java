/*
 * Cached image, title and count views of one group cell.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupGridHolder {
	public ImageView groupImage;
	public TextView titleText;
	public TextView countText;
}
