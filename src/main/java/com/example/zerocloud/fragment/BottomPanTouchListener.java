/*
 * On finger lift, picks the pan tab icon from the pager's current page. Page 0 gets the pressed
 * image and any other page gets the plain one. Returning false leaves the touch unconsumed, so the
 * view's own click handling still runs after this.
 */
package com.example.zerocloud.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.util2.BitmapUtil;

class BottomPanTouchListener implements View.OnTouchListener
{
	final MainActivity fragment;

	BottomPanTouchListener(MainActivity fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				if (MainActivity.viewPager.getCurrentItem() != 0)
				{
					fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan));
				} else
				{
					fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan_press));
				}
				break;
			default:
				break;
		}
		return false;
	}
}
