/*
 * Toggles the finished flag of a tapped transfer record, then redraws the grid adapter so the row
 * shows the new state.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.TransferRecord;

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
		// The position minus one skips the list header row at index 0.
		TransferRecord item = (TransferRecord) fragment.displayItems.get(position-1);
		// The flag is read from the public finished field but written through setFinished. For
		// example, true becomes false and false becomes true.
		if (item.finished == true)
		{
			item.setFinished(false);
		} else
		{
			item.setFinished(true);
		}
		fragment.gridAdapter.notifyDataSetChanged();
	}
	
}
