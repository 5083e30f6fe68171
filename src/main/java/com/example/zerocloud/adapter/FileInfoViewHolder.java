package com.example.zerocloud.adapter;

import android.widget.TextView;

/**
 * Holds one row's three text views and is stored as the row tag by FileInfoAdapter.getView.
 */
class FileInfoViewHolder {
	TextView percentView; //比例
	TextView nameView; //名称
	TextView verifyView; //权限
	final FileInfoAdapter owner;
	
	FileInfoViewHolder(FileInfoAdapter ad){
		owner=ad;
	}

}
