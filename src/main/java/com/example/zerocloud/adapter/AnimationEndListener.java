package com.example.zerocloud.adapter;

import android.view.animation.Animation;

/**
 * Listener of an animation whose stages need nothing done (row fade-in, chat menu hide).
 */
public class AnimationEndListener implements Animation.AnimationListener {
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
