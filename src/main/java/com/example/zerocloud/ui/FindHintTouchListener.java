/*
 * Hides FindHintActivity's keyboard on any touch and returns true, so the view's own touch
 * handling never runs.
 */
package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;

class FindHintTouchListener implements android.view.View.OnTouchListener {

	final FindHintActivity activity;

	FindHintTouchListener(FindHintActivity FindHintActivity) {
		activity = FindHintActivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.hideKeyboard();
		return true;
	}
}
