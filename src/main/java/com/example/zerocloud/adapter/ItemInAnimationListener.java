package com.example.zerocloud.adapter;

import android.view.animation.Animation;

/**
 * Listener of the row fade-in animation; it does nothing at any stage.
 */
class ItemInAnimationListener implements Animation.AnimationListener {
	final FileListAdapter adapter;

	ItemInAnimationListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
