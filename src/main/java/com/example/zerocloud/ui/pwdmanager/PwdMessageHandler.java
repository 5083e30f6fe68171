/*
 * Applies background-task results to the password manager screen, and every handled code closes
 * the loading dialog. Code -1 reports an error, 0 merges server subfolders into the shared list
 * and 1 opens the selected subfolder. Code 2 ends a deletion, 3 shows a newly created folder and 4
 * applies a rename using pendingText.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.CloudFolder;

class PwdMessageHandler extends Handler {
	
	final PwdManagerActivity activity;
	
	PwdMessageHandler(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			/**
			 * 如果出现异常则在此处理并将dialog取消掉。
			 */
			activity.loadingDialog.dismiss();
			ResultCode result = (ResultCode) msg.obj;
			activity.handleError(result, activity);
			break;
		case 0:
			// Cleared first so the buffer holds only the subfolders from this load.
			activity.folderBuffer.clear();
			if(PwdManagerActivity.defaultFolder.subFolders != null)
			activity.folderBuffer.addAll(PwdManagerActivity.defaultFolder.subFolders);
			for (CloudFolder i : activity.folderBuffer) {
				boolean b = false;
				/**
				 * 相同名称的去重：本地新建的同名文件夹取用服务器上的数据。
				 */
				for (CloudFolder j : PwdManagerActivity.folders) {
					// Example: a local folder "A" with id 0 and a server folder "A" with id 7. The
					// local entry takes id 7, the files and the date, and the server copy is not
					// added to checkedFolders.
					if (i.name.equals(j.name) && j.folderId == 0x0) {
						b = true;
						j.folderId = i.folderId;
						j.files = i.files;
						j.createdDate = i.createdDate;
					}
				}
				if (b == false) {
					i.depth = activity.categoryIcons[5];
					activity.checkedFolders.add(i);
				}
			}
			PwdManagerActivity.folders.addAll(activity.checkedFolders);
			activity.adapter.notifyDataSetChanged();
			activity.loadingDialog.dismiss();
			break;
		case 1:
			activity.loadingDialog.dismiss();
			activity.openSubFolder();
			break;
		case 2:
			/**
			 * 删除完成后进度条取消
			 */
			activity.loadingDialog.dismiss();
			break;
		case 3:
			/**
			 * 新建的文件夹添加到屏幕上。
			 */
			PwdManagerActivity.folders.add(activity.newFolder);
			activity.adapter.notifyDataSetChanged();
			activity.loadingDialog.dismiss();
			break;
		case 4:
			/**
			 * 重命名文件夹
			 */
			PwdManagerActivity.selectedFolder.name = activity.pendingText;
			PwdManagerActivity.selectedFolder.loaded = false;
			activity.adapter.notifyDataSetChanged();
			activity.loadingDialog.dismiss();
			break;
		default:
			break;
		}

	}
}
