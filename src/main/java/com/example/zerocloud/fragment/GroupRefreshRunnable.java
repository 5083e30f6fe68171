package com.example.zerocloud.fragment;

/**
 * When run, calls the fragment's requestGroups, reaching the fragment through the listener that
 * posted it.
 */
class GroupRefreshRunnable implements Runnable
{
	final GroupRefreshListener listener;
	
	GroupRefreshRunnable(GroupRefreshListener listener)
	{
		this.listener = listener;
	}
	
	public void run()
	{
		this.listener.fragment.requestGroups();
	}
}
