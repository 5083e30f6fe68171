/*
 * When a path is picked, reloads the list for that directory and makes it current, even if loading
 * throws.
 */
package com.example.zerocloud.ui;

import java.io.File;

class LocalFileSelectListener implements PathSelectedListener
{
	final SendLocalFileActivity activity;

	LocalFileSelectListener(final SendLocalFileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPathSelected(File file)
	{
		try
		{
			activity.loadDirectory(file);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		activity.currentDir = file;
	}
}
