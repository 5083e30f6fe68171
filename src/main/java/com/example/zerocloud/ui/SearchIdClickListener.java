/*
 * Reads the group id from the search box, rejects blank or non-numeric text with a toast, and
 * starts queryGroupById with the parsed number.
 */
package com.example.zerocloud.ui;

import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

/**
 * 点击搜索按钮
 * 
 * 
 */
class SearchIdClickListener implements View.OnClickListener {

	final GroupFindActivity activity;

	SearchIdClickListener(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The raw text is stored before any check, because FindHandler and VerifyJoinTask read
		// groupId later.
		activity.groupId = activity.searchEdit.getText().toString();
		if (activity.groupId.trim().length() == 0
				|| activity.groupId.equals("")) {
			ToastUtil.showToast(activity, "请输入id");
			return;
		}
		/**
		 * 根据id查询群资料
		 */
		long id;
		try {
			// parseLong rejects spaces, letters and values beyond the long range, so " 12" fails
			// while "0012" gives 12.
			id = Long.parseLong(activity.groupId);
		} catch (NumberFormatException e) {
			ToastUtil.showToast(activity, "请输入正确的id");
			return;
		}
		activity.queryGroupById(id);
	}
}
