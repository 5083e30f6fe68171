/*
 * Responds to pull-to-refresh on the group list by posting a GroupRefreshRunnable on the
 * fragment's uiHandler, so requestGroups runs on that handler's thread. Load-more does nothing.
 */
package com.example.zerocloud.fragment;

import com.example.zerocloud.refreshview.OnRefreshListener;

class GroupRefreshListener implements OnRefreshListener
{
	final Fragment_group fragment;
	
	GroupRefreshListener(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onLoadMore()
	{
	}
	
	@Override
	public void onRefresh()
	{// 下拉刷新
		// Waits 2000 ms before the groups are requested again.
		fragment.uiHandler.postDelayed(new GroupRefreshRunnable(this), 2000);
	}
}
