/*
 * On a tap, flips the tapped share's expired flag and redraws through fileAdapter when the
 * permission check passes; otherwise it shows a no-permission toast.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.util2.ToastUtil;

class GroupShareItemClickListener implements OnItemClickListener{
	final GroupShareActivity2 activity;

	GroupShareItemClickListener(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The position is reduced by one before indexing shownFiles, so list row 1 maps to element
		// 0.
		ShareLink file = (ShareLink) activity.shownFiles.get(arg2 - 1);
		if (activity.canManage || activity.groupMember.userId == file.expireTime) {
			if (file.isExpired()) {
				file.setExpired(false);
			} else {
				file.setExpired(true);
			}
			activity.fileAdapter.notifyDataSetChanged();
		} else {
			ToastUtil.show(activity,"您没有权限删除此文件");
		}
	}
}
