/*
 * A long press stores the pressed file in selectedFile and shows the delete dialog whose confirm
 * button deletes it.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

//长时间点击文件
class UploadLongClickListener  implements AdapterView.OnItemLongClickListener{

	
	final Fragment_upload uploadFragment ;
	UploadLongClickListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		uploadFragment.selectedFile = (File) uploadFragment.fileList.get(position);
		uploadFragment.showDeleteDialog();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
