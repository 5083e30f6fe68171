/*
 * Carries out a confirmed delete of the upload fragment's selectedFile, which the long-press
 * listeners set before the dialog opens.
 */
package com.example.zerocloud.fragment;

import android.view.View;

//删除确认
class DeleteConfirmListener implements View.OnClickListener{

	final Fragment_upload uploadFragment ;
	DeleteConfirmListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}

	@Override
	public void onClick(View v) {
		// The file goes from disk first, then from fileList, and the adapter is notified so its
		// view redraws without the entry.
		uploadFragment.selectedFile.delete();
		uploadFragment.fileList.remove(uploadFragment.selectedFile);
		uploadFragment.uploadAdapter.notifyDataSetChanged();
		uploadFragment.deleteDialog.dismiss();
	}
	
}
