/*
 * Checks the typed category name and, if it is usable, stores it on the activity's pending folder,
 * closes the dialog and starts the asynchronous create.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.util2.ToastUtil;

import java.util.Iterator;

/**
 * 新建分类名称确认并继续操作
 */
class NewFolderConfirmListener implements View.OnClickListener {

	final PwdManagerActivity activity; // 外部类的引用

	NewFolderConfirmListener(PwdManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.newFolderEdit.getText().toString();
		// A blank or whitespace-only name is rejected; a non-blank name is kept untrimmed.
		if (name == null || "".equals(name.trim())) {
			ToastUtil.showToast(activity, "名称不能为空！");
		} else {
			boolean exist = false; // 检测是否已经存在同名分类
			Iterator iterator = PwdManagerActivity.folders.iterator();
			while (iterator.hasNext()) {
				// This is an exact, case-sensitive match against every listed name, so " a" with a
				// leading space does not collide with "a".
				if (((CloudFolder) iterator.next()).name.equals(name)) {
					exist = true;
					break;
				}
			}
			if (exist) { // 弹出提示
				ToastUtil.showToast(activity, "分类名已存在！");
			} else {
				activity.newFolder.name = name;
				activity.newFolderDialog.dismiss();
				try {
					activity.createFolder(); // 异步任务
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
