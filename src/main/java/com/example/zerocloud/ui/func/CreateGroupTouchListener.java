/*
 * Hides the soft keyboard on any touch of the view it is attached to and consumes the event by
 * returning true.
 */
package com.example.zerocloud.ui.func;

import android.view.MotionEvent;
import android.view.View;

class CreateGroupTouchListener implements View.OnTouchListener {
	
	final FuncCreateGroupActivity activity;

	/**
	 * 触摸事件响应:点击界面非输入框时隐藏键盘
	 */
	CreateGroupTouchListener(FuncCreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return true;
	}

}
