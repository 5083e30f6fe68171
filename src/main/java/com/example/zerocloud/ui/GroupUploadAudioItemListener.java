/*
 * Opens the tapped audio file with FileOpener, using the row position directly as the index into
 * fileList.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.util2.FileOpener;

class GroupUploadAudioItemListener implements OnItemClickListener{
	
	final GroupUploadAudioActivity activity;
	
	GroupUploadAudioItemListener(GroupUploadAudioActivity activity){
		this.activity = activity;
	}

	/**
	 * No header offset is subtracted here, so row 0 opens element 0, unlike the share lists.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//打开文件
		FileOpener.open(activity, activity.fileList.get(arg2));
	}
}
