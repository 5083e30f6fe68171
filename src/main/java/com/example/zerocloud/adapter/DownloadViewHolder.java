package com.example.zerocloud.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.view.ProgressBar;

/**
 * Caches one row's views in its tag. The anim_down drawable must be an AnimationDrawable or the
 * cast in getView fails.
 */
class DownloadViewHolder {
	ImageView icon;
	TextView nameView;
	TextView comView;
	TextView speedView;
	ProgressBar progressBar;
	ImageView animView;
	AnimationDrawable animation;
	FrameLayout stateLayout;
	final DownloadAdapter adapter;

	DownloadViewHolder(DownloadAdapter ad) {
		adapter = ad;
	}
}
