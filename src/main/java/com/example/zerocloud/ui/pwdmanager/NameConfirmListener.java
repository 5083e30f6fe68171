/*
 * Validates a new folder name from the rename field. Blank names, and names already used in the
 * shared static folder list, are rejected with a toast. Otherwise the trimmed name goes into
 * pendingText and refreshFromCloud is called.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.util2.ToastUtil;

class NameConfirmListener implements View.OnClickListener{

	final PwdManagerActivity activity;
	
	NameConfirmListener(PwdManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		String contentname = activity.renameEdit.getText().toString();
		boolean b = false;
		if (contentname != null && !"".equals(contentname.trim())) {
			for (final CloudFolder i : PwdManagerActivity.folders) {
				if (i.name.equals(contentname.trim())) {
					b = true;
					break;
				}
			}
			if (b) {
				ToastUtil.show(activity, "名称已存在！");
			} else {
				activity.pendingText = contentname.trim();
				activity.refreshFromCloud();
			}
		} else {
			ToastUtil.show(activity, "名称不能为空！");
		}
		// This runs on every branch, so the dialog also closes after a rejected name.
		activity.renameDialog.dismiss();
	}

}
