package com.example.zerocloud.refreshview;

/**
 * Told when the list is pulled down (refresh) or its footer is pulled up or tapped (load more).
 */
public interface OnRefreshListener {

	void onRefresh();

	void onLoadMore();
}
