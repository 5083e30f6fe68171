package com.example.zerocloud.view;

import android.os.SystemClock;

/**
 * Moves SwitchView's thumb from fromX to toX off the UI thread. Mode 0 jumps to the finger and
 * leaves the switch in its dragging state; mode 1 slides step by step and settles on the side
 * the thumb ends on.
 */
class SwitchAnimator implements Runnable {

	final SwitchView view;
	final int fromX, toX, mode;

	SwitchAnimator(SwitchView view, int fromX, int toX, int mode) {
		this.view = view;
		this.fromX = fromX;
		this.toX = toX;
		this.mode = mode;
	}

	@Override
	public void run() {
		int step = toX > fromX ? 4 : -4;
		if (mode == 1) {
			for (int x = fromX; step > 0 ? x < toX : x > toX; x += step) {
				show(x);
				SystemClock.sleep(10);
			}
		}
		show(toX);
		if (mode == 1) {
			view.status = toX > 35 ? 1 : 0;
			view.postInvalidate();
		}
	}

	private void show(int x) {
		view.thumbX = x;
		view.status = 2;
		view.postInvalidate();
	}
}
