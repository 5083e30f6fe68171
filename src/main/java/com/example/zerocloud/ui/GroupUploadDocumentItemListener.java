/*
 * Opens the tapped document with FileOpener, indexing the activity's fileList by the raw row
 * position.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.util2.FileOpener;

class GroupUploadDocumentItemListener implements OnItemClickListener{
	
	final GroupUploadDocumentActivity activity;
	
	GroupUploadDocumentItemListener(GroupUploadDocumentActivity activity){
		this.activity = activity;
	}

	/**
	 * Row 0 maps to element 0; fileList must stay in the same order as the displayed rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//打开文件
		FileOpener.open(activity, activity.fileList.get(arg2));
	}

}
