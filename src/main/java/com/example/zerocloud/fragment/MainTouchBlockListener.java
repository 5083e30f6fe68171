/*
 * Returns true for every touch event on the view it is set on, so each of those touches is
 * consumed.
 */
package com.example.zerocloud.fragment;

import android.view.MotionEvent;
import android.view.View;

class MainTouchBlockListener implements View.OnTouchListener
{
	final MainActivity fragment;

	MainTouchBlockListener(MainActivity fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
// 拦截触发事件，防止穿透
		return true;
	}

}
