/*
 * Hides the soft keyboard on every touch of the view and returns false, so the touch still reaches
 * the view's own handling.
 */
package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑框touch监听器。
 * 
 * 
 */
class FindTouchListener implements View.OnTouchListener {

	final GroupFindActivity activity;

	FindTouchListener(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
