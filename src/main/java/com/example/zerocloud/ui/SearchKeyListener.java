/*
 * Starts a search when Enter reaches the search box, copying its text into the activity's keyword
 * before calling doSearch.
 */
package com.example.zerocloud.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class SearchKeyListener implements OnKeyListener
{
	final SearchActivity activity;
	
	SearchKeyListener(final SearchActivity activity)
	{
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			// 执行搜索操作
			activity.keyword = activity.searchInput.getText().toString();
			// 真正的搜索操作
			try
			{
				activity.doSearch();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// Returning false lets other handlers also receive the key.
		return false;
	}
}
