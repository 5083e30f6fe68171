/*
 * Keeps the four bottom-bar icons in step with the pager. On each page selection, exactly one icon
 * gets its pressed image and the other three get their plain ones. Pages 0, 1, 2 and 3 press the
 * pan, upload, translate and group icons, and any other position changes nothing. Selecting page 3
 * also passes View.GONE to the activity's sendHandlerMessage. The scroll callbacks are left empty.
 */
package com.example.zerocloud.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.util2.BitmapUtil;

class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MainActivity fragment;
	
	MainPageChangeListener(MainActivity fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int pos)
	{
		// Each case sets all four icons, so the result does not depend on the page shown before.
		// For example, moving from page 3 to page 1 turns the group icon plain and the upload icon
		// pressed.
		switch (pos)
		{
			case 0:
				fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan_press));
				fragment.translateIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_translate));
				fragment.uploadIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_upload));
				fragment.groupIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_group));
				break;
			case 1:
				fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan));
				fragment.translateIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_translate));
				fragment.uploadIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_upload_press));
				fragment.groupIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_group));
				break;
			case 2:
				fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan));
				fragment.translateIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_translate_press));
				fragment.uploadIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_upload));
				fragment.groupIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_group));
				break;
			case 3:
				fragment.panIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_pan));
				fragment.translateIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_translate));
				fragment.uploadIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_upload));
				fragment.groupIcon.setImageDrawable(BitmapUtil.loadRawDrawable(fragment, R.drawable.bottom_group_press));
				// Only this case sends a visibility value. Pages 0 to 2 leave the bottom bar as it
				// was.
				fragment.sendHandlerMessage(View.GONE);
				break;
			default:
				break;
		}
	}
}
