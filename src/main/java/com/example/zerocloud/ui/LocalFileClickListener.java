/*
 * Handles taps in the local file list: a tapped directory is opened in the list and added to the
 * path bar, while a tapped file is handed to FileOpener.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.util2.FileOpener;

import java.io.File;

class LocalFileClickListener implements OnItemClickListener
{
	final SendLocalFileActivity activity;
	
	LocalFileClickListener(final SendLocalFileActivity activity)
	{
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		File item = (File) activity.displayItems.get(position);
		if (!item.isFile())
		{
			// 打开文件夹
			activity.currentDir = item;
			// 保存滚动位置
			activity.savedScrollPosition = position;
			// The current directory and scroll position are already set if loadDirectory throws;
			// the path bar grows only after a load succeeds.
			try
			{
				activity.loadDirectory(item);
				
				activity.pathItems.add(item);
				activity.updatePathBar(activity.currentDir);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// 打开文件
			FileOpener.open(activity, item);
		}
	}
}
