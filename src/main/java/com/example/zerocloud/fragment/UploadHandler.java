package com.example.zerocloud.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.adapter.GroupGridAdapter;

/**
 * what=1 means the image groups are ready. what=99 means the server probe finished, -1 that it failed.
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
			uploadFragment.loadingDialog.dismiss();
			// gridItems is rebuilt from pathMap, and ImageItemClickListener looks entries up by
			// the same index.
			uploadFragment.gridItems = uploadFragment.buildAttributes(uploadFragment.folderMap);
			uploadFragment.imageAdapter = new GroupGridAdapter(uploadFragment.getActivity(), uploadFragment.gridItems);
			uploadFragment.imageGrid.setAdapter(uploadFragment.imageAdapter);
			// A transparent selector hides the default click highlight.
			uploadFragment.imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			uploadFragment.imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
			break;
		case 99:
			// The probe has picked the servers; the upload goes to them.
			uploadFragment.loadingDialog.dismiss();
			uploadFragment.entries = uploadFragment.accountManager.getSelectedEntries();
			uploadFragment.uploadSelectedFiles();
		    break;
		case -1:
			uploadFragment.loadingDialog.dismiss();
			break;
		}
	}
	
}
