/*
 * Closes the upload fragment's delete dialog and leaves the selected file and the file list
 * untouched.
 */
package com.example.zerocloud.fragment;

import android.view.View;

//删除取消
class DeleteCancelListener implements View.OnClickListener{
	final Fragment_upload uploadFragment ;
	DeleteCancelListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}

	@Override
	public void onClick(View v) {
		uploadFragment.deleteDialog.dismiss();
	}
	
}
