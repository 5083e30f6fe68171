/*
 * Handles back presses on the group screen with a two-press exit. A first press shows a toast and
 * stamps lastUpdateTime. A second press within 2000 ms moves the task to the background, which
 * leaves the activity alive rather than finishing it.
 */
package com.example.zerocloud.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class GroupBackKeyListener implements View.OnKeyListener
{
	final Fragment_group fragment;
	
	GroupBackKeyListener(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
		{
			// For example, a press at 5000 following one at 4000 gives a gap of 1000, which is not
			// over 2000, so the task moves to the back.
			if (System.currentTimeMillis() - fragment.lastUpdateTime > 2000)
			{
				ToastUtil.show(fragment.getActivity(), "再按一次退出");
				fragment.lastUpdateTime = System.currentTimeMillis();
			} else
			{
				fragment.getActivity().moveTaskToBack(true);
			}
		}
		// Only back key events are consumed; other keys pass through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	
}
