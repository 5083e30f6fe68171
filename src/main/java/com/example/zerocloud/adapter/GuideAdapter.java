package com.example.zerocloud.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Hands a fixed list of views to a ViewPager. Each page object is the View itself, so the identity
 * check in isViewFromObject(View, Object) matches a page to its view.
 */
public class GuideAdapter extends PagerAdapter {
	
	ArrayList views;
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		// The returned key must be the same View object that was added, or the pager cannot match
		// pages to views.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view==object);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
}
