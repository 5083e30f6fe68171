package com.example.zerocloud.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Hands a fixed list of views to a ViewPager. Each page object is the View itself, so the identity
 * check in a(View, Object) matches a page to its view.
 */
public class GuideAdapter extends ae {
	
	ArrayList views;
	
	@Override
	public int b() {
		return views.size();
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void b(ViewGroup container) {
		super.b(container);
	}

	@Override
	public Object a(ViewGroup container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		// The returned key must be the same View object that was added, or the pager cannot match
		// pages to views.
		return views.get(position);
	}

	@Override
	public boolean a(View view, Object object) {
		return (view==object);
	}

	@Override
	public Parcelable a() {
		return super.a();
	}
	
	@Override
	public int a(Object object) {
		return super.a(object);
	}
	
}
