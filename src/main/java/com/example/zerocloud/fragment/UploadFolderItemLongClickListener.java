/*
 * Returns false for every long press on the folder list, so the list treats each one as unhandled.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

class UploadFolderItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final Fragment_upload fragment;
	
	UploadFolderItemLongClickListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{// arg1是list的item式样
		return false;
	}
	
}
