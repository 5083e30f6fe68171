/*
 * Opens a tapped entry from the filtered results: unless it is paused, it becomes the activity's
 * entity and its result folder goes to searchAsync.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.model.TransferRecord;

class SearchItemClickListener implements OnItemClickListener
{
	final SearchActivity activity;
	
	SearchItemClickListener(final SearchActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TransferRecord temp = (TransferRecord) activity.filteredResults.get(position);
		// Paused entries are ignored with no feedback, unlike in SearchResultClickListener.
		if (temp.isPaused() == false)
		{
			activity.entity = temp;
			
			try
			{
				activity.searchAsync(activity.entity.result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
