/*
 * Handles a tap on a folder row, and the tapped entry becomes the shared selected folder. A folder
 * with id 0, other than the "所有" entry, is passed to deleteFolder, and any other folder is opened
 * with openSubFolder.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;
import android.widget.AdapterView;

class PwdItemClickListener implements AdapterView.OnItemClickListener{

	final PwdManagerActivity activity;
	
	PwdItemClickListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * CloudFolder.folderId为0x0的则表示是新建的文件夹。
		 */
		PwdManagerActivity.selectedFolder = PwdManagerActivity.folders.get(position);
		if (PwdManagerActivity.selectedFolder.folderId == 0x0 && !"所有".equals(PwdManagerActivity.selectedFolder.name)) {
			try {
				activity.deleteFolder();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.openSubFolder();
		}
	}
}
