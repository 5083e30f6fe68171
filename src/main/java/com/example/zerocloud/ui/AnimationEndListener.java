package com.example.zerocloud.ui;

import android.view.animation.Animation;

/**
 * Listener of the chat menu hide animation; it does nothing at any stage.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final ChatActivity activity;

	AnimationEndListener(ChatActivity activity) {
		this.activity = activity;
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
