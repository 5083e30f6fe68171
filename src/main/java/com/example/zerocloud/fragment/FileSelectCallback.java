package com.example.zerocloud.fragment;

import java.io.File;

import com.example.zerocloud.util2.FileClickListener;

/**
 * A path bar tap lists the folder that bar stands for.
 */
class FileSelectCallback implements FileClickListener{
	
	final Fragment_upload uploadFragment ;
	
	FileSelectCallback(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}
	
	@Override
	public void onFileClick(File file) {
		uploadFragment.loadFolder(file);
	}

	
}
