/*
 * Opens the tapped music file through FileOpener, with the row position used unchanged as the
 * fileList index.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.util2.FileOpener;

class GroupUploadMusicItemListener implements OnItemClickListener{

	final GroupUploadMusicActivity activity;
	
	GroupUploadMusicItemListener(GroupUploadMusicActivity activity){
		this.activity = activity;
	}

	/**
	 * The adapter's row order must match fileList, because no offset or lookup is applied.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//打开音乐
		FileOpener.open(activity, activity.fileList.get(arg2));
	}
}
