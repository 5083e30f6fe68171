package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.util2.FileOpener;

import java.io.File;

/**
 * Opens the tapped file from the second file list.
 */
class UploadSecondListClickListener implements AdapterView.OnItemClickListener
{
	final Fragment_upload fragment;
	
	UploadSecondListClickListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
	{
		// The position indexes downloadItems directly, so that list must match the adapter's rows
		// one for one.
		fragment.selectedFile = (File) fragment.downloadItems.get(position);
		FileOpener.open(fragment.getActivity(), fragment.selectedFile);
	}
	
}
