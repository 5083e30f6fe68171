/*
 * Empties the new-category name field of the activity's dialog when its clear icon is tapped.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

/**
 * 清除分类名称编辑的文本框
 */
class ClearNameListener implements View.OnClickListener {

	final PwdManagerActivity activity; // 外部类的引用
	
	ClearNameListener(PwdManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.newFolderEdit.setText("");
	}
}
