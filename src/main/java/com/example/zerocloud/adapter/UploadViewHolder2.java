/*
 * Caches the views of one upload row from progress_up so getView skips findViewById on recycled
 * rows; animation is animView's drawable, started only for the active row.
 */
package com.example.zerocloud.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.view.ProgressBar;

class UploadViewHolder2 {
	final UploadProgressAdapter adapter;
	ImageView thumbView;
	TextView nameView;
	TextView commentView;
	TextView speedView;
	ProgressBar progressBar;
	ImageView animView;
	AnimationDrawable animation;
	FrameLayout stateLayout;

	UploadViewHolder2(UploadProgressAdapter adapter) {
		this.adapter = adapter;
	}
}
