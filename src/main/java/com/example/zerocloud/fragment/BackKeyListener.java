/*
 * Implements a press-back-twice-to-leave rule on the transfer fragment's view, keeping the time of
 * the last counted press in that fragment's timestamp field.
 */
package com.example.zerocloud.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class BackKeyListener implements View.OnKeyListener{
	final Fragment_translate translateFragment ;
	BackKeyListener(Fragment_translate translateFragment){
		this.translateFragment = translateFragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			// The first press, or any press more than 2000 ms after the last one, shows a toast
			// and restarts the window. For example, presses at 5000 ms and 6200 ms send the task
			// to the background.
			if(System.currentTimeMillis()-translateFragment.timestamp >2000) {
				ToastUtil.showToast(translateFragment.getActivity(), "再按一次退出");
				translateFragment.timestamp = System.currentTimeMillis();
				} else {
					translateFragment.getActivity().moveTaskToBack(true);
					
				}
		}  
			// Only back key events are consumed; other keys pass through.
			return keyCode == KeyEvent.KEYCODE_BACK;
		
	}
	
}
