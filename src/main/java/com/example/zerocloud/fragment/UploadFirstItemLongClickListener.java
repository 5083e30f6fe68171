/*
 * Returns false for every long press on the list, so the list treats each one as unhandled.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

class UploadFirstItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final Fragment_upload fragment;
	
	UploadFirstItemLongClickListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3)
	{
		return false;
	}
	
}
