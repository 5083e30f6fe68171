/*
 * Serves the pull list. A refresh loads from the first entry of the shared messageList, using its
 * createdDate and ownerId, and load-more fetches from the last entry's createdDate in
 * milliseconds.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.refreshview.OnRefreshListener;

import java.util.Date;

class GroupShareRefreshListener implements OnRefreshListener{
	final GroupShareActivity2 activity;

	GroupShareRefreshListener(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (GroupSettingActivity.messageList.size() > 0) {
			ShareLink lastFile = (ShareLink) GroupSettingActivity.messageList.get(0);
			activity.loadMoreFiles(lastFile.createdDate,lastFile.ownerId);
		} else {
			// With an empty list there is no anchor entry, so loading starts from new Date(0L),
			// the epoch, with owner 0.
			activity.loadMoreFiles(new Date(0L),0);
		}
	}

	@Override
	public void onLoadMore() {
		// 用户滑动到底部自动加载更多
		try {
			// 从列表最后一条的时间开始加载
			activity.fetchGroupFiles(
					((ShareLink) GroupSettingActivity.messageList
							.get(GroupSettingActivity.messageList.size() - 1)).createdDate.getTime());
		} catch (Exception e) {
			// Any exception in load-more is printed and swallowed, and no retry is made.
			e.printStackTrace();
		}
	}
}
