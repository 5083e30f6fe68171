/*
 * Opens a tapped local file in the upload fragment with FileOpener.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import com.example.zerocloud.util2.FileOpener;

//普通点击文件
class UploadItemClickListener implements AdapterView.OnItemClickListener{

	
	final Fragment_upload uploadFragment ;
	UploadItemClickListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// selectedFile is set first because the delete dialog listeners share it. position indexes
		// fileList directly.
		uploadFragment.selectedFile = (File) uploadFragment.fileList.get(position);
		FileOpener.openFile(uploadFragment.getActivity(), uploadFragment.selectedFile);
	}
	
}
