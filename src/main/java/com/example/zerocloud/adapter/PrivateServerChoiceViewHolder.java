/*
 * Caches the six child views of one serverchoice_item row so a recycled row skips the findViewById
 * lookups in getView.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PrivateServerChoiceViewHolder {
	final PrivateServerChoiceAdapter adapter;
	ImageView imageView;
	TextView nameView;
	ImageView circleView;
	ImageView innercircleView;
	TextView verifyView;
	TextView publicView;

	PrivateServerChoiceViewHolder(PrivateServerChoiceAdapter adapter) {
		this.adapter = adapter;
	}
}
