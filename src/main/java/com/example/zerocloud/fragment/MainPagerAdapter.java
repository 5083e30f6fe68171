package com.example.zerocloud.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the activity's page list to the pager.
 */
class MainPagerAdapter extends FragmentPagerAdapter
{
	final MainActivity activity;
	
	public MainPagerAdapter(MainActivity activity, FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		// The page count and order follow activity.pagerFragments, so pager positions match list indexes.
		return activity.pagerFragments.size();
	}
	
	@Override
	public Fragment getItem(int arg0)
	{
		return (Fragment) activity.pagerFragments.get(arg0);
	}
}
