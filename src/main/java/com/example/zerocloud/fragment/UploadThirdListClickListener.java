package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.util2.FileOpener;

import java.io.File;

/**
 * Opens the tapped file from the third file list.
 */
class UploadThirdListClickListener implements AdapterView.OnItemClickListener
{
	final Fragment_upload fragment;
	
	UploadThirdListClickListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
	{
		// The position indexes personItems directly, so that list must match the adapter's rows one
		// for one.
		fragment.selectedFile = (File) fragment.personItems.get(position);
		FileOpener.open(fragment.getActivity(), fragment.selectedFile);
		
	}
	
}
