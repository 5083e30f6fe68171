/*
 * On finger lift, sets the translate tab icon to its pressed image, but only when the pager shows
 * page 2. On other pages the icon is left as it is. Returning false leaves the touch unconsumed.
 */
package com.example.zerocloud.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.util2.BitmapUtil;

class BottomTranslateTouchListener implements View.OnTouchListener
{
	final MainActivity fragment;
	
	BottomTranslateTouchListener(MainActivity fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				if (MainActivity.viewPager.getCurrentItem() == 2)
				{
					fragment.translateIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_translate_press));
				}
				break;
			default:
				break;
		}
		return false;
	}
}
