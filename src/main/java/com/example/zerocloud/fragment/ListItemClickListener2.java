package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles an item's finished flag when its row is tapped.
 */
class ListItemClickListener2 implements AdapterView.OnItemClickListener
{
	final Fragment_list fragment;
	
	ListItemClickListener2(Fragment_list fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The position minus one skips a header row at index 0.
		if (fragment.displayItems.get(position-1).finished == true)
		{
			fragment.displayItems.get(position-1).setFinished(false);
		} else
		{
			fragment.displayItems.get(position-1).setFinished(true);
		}
		// Redraws the grid so the changed flag is shown.
		fragment.gridAdapter.notifyDataSetChanged();
	}
	
}
