/*
 * Hides CreateGroupActivity's keyboard on any touch and returns true, so the view's own touch
 * handling never runs.
 */
package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements android.view.View.OnTouchListener {

	final CreateGroupActivity activity;

	TouchDismissListener(CreateGroupActivity creategroupactivity) {
		activity = creategroupactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.hideKeyboard();
		return true;
	}
}
