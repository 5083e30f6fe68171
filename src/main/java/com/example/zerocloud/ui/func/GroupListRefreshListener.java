package com.example.zerocloud.ui.func;

import com.example.zerocloud.refreshview.OnRefreshListener;

/**
 * Pull-to-refresh on the manage screen reloads the groups; there is no further page to load.
 */
class GroupListRefreshListener implements OnRefreshListener {
	final FuncGroupManageActivity activity;

	GroupListRefreshListener(FuncGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadGroups();
	}

	@Override
	public void onLoadMore() {
	}
}
