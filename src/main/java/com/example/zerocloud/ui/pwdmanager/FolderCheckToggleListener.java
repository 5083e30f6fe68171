/*
 * In edit mode, each tap on a user-created category flips its loaded flag, which acts as the
 * checked state that the delete and rename dialogs read later.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFolder;

/**
 * “编辑”模式下单击条目后选中条目 / 选择操作
 */
class FolderCheckToggleListener implements AdapterView.OnItemClickListener{

	final PwdManagerActivity activity; //外部类引用

	FolderCheckToggleListener(PwdManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions 0 to 4 hold the five predefined categories built first in initViews, so taps
		// there do nothing.
		if(position > 4){ // 系统预定义分类无法进行删除或重命名操作
			if(((CloudFolder) PwdManagerActivity.folders.get(position)).loaded){ // 如果选中则取消，否则选中
				((CloudFolder) PwdManagerActivity.folders.get(position)).loaded = false;
			}else{
				((CloudFolder) PwdManagerActivity.folders.get(position)).loaded = true;
			}
			activity.adapter.notifyDataSetChanged();
		}
	}	
}
