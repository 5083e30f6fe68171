/*
 * Handles adapter data events for the horizontal list: a change sets its dataChanged flag under
 * the list's lock, an invalidation resets it, and both then redraw and relayout.
 */
package com.example.zerocloud.view;

import android.database.DataSetObserver;

/**
 * 观察者，当listview数据改变时
 */
class ListDataObserver extends DataSetObserver {
	
	final HorizontalListView listView;
	
	ListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized(listView) {
			listView.dataChanged = true;  //标记数据已改变
		}
		listView.invalidate();  //重绘
		listView.requestLayout();  //请求父视图分配所需的空间
	}

	@Override
	public void onInvalidated() {
		listView.reset(); //重新设置
		listView.invalidate();
		listView.requestLayout();
	}

}
