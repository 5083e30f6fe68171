/*
 * Opens a tapped local file through FileOpener after recording it as the upload fragment's
 * selectedFile.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import com.example.zerocloud.util2.FileOpener;

//普通点击文件
class UploadOpenClickListener implements AdapterView.OnItemClickListener{

	final Fragment_upload uploadFragment ;
	UploadOpenClickListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes fileList directly, and selectedFile is shared with the delete
		// listeners, so it is set before opening.
		uploadFragment.selectedFile = (File) uploadFragment.fileList.get(position);
		FileOpener.openFile(uploadFragment.getActivity(), uploadFragment.selectedFile);
	}
	
}
