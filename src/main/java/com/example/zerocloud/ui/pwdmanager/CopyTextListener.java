/*
 * On long press, copies the current text of the detail screen's title field to its clipboard and
 * shows a toast; returning true marks the long press as consumed.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

/**
 * 长按复制文本
 */
class CopyTextListener implements View.OnLongClickListener {

	final PwdDetailActivity activity; // 外部类的引用

	CopyTextListener(PwdDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 将本条目的文本复制至粘贴板
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onLongClick(View v) {
		activity.clipboard.setText(activity.titleEdit.getText().toString());
		ToastUtil.showToast(activity, "文本复制成功");
		return true;
	}
}
