/*
 * Handles taps in the full result list: an entry that is not paused has its folder passed to
 * searchAsync and then becomes the activity's entity, while a paused one only shows a toast.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ToastUtil;

class SearchResultClickListener implements OnItemClickListener
{
	final SearchActivity activity;
	
	SearchResultClickListener(final SearchActivity activity)
	{
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TransferRecord entity = (TransferRecord) activity.allResults.get(position);
		if (entity.isPaused() == false)
		{
			try
			{
				activity.searchAsync(entity.result);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Set even if searchAsync threw.
			activity.entity = entity;
		}
		else
		{
			ToastUtil.show(activity, "暂不支持在线打开");
		}
	}
}
