package com.example.zerocloud.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.adapter.GroupGridAdapter;

/**
 * what=1 means the image groups are ready. what=99 means the path changed.
 */
class UploadHandler extends Handler {
	final Fragment_upload uploadFragment ;
	UploadHandler(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			uploadFragment.sessionChecker.hideLoading();
			// gridItems is rebuilt from pathMap, and ImageItemClickListener looks entries up by
			// the same index.
			uploadFragment.gridItems = uploadFragment.toAttributeList(uploadFragment.pathMap);
			uploadFragment.gridAdapter = new GroupGridAdapter(uploadFragment.getActivity(), uploadFragment.gridItems);
			uploadFragment.gridView.setAdapter(uploadFragment.gridAdapter);
			// A transparent selector hides the default click highlight.
			uploadFragment.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			uploadFragment.gridView.setOnItemClickListener(new ImageItemClickListener(this));
			break;
		case 99:
			// The current path is read back from pathManager before its items are reloaded.
			uploadFragment.currentPath = uploadFragment.pathManager.getCurrentPath();
		    uploadFragment.loadPathItems();
		    break;
		}
	}
	
}
