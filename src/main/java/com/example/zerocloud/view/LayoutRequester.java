/*
 * Calls requestLayout on the held list each time it runs.
 */
package com.example.zerocloud.view;

/**
 * 请求列表重新布局
 */
class LayoutRequester implements Runnable {

	final HorizontalListView listView;
	
	LayoutRequester(HorizontalListView listView){
		this.listView = listView;
	}
	@Override
	public void run() {
		listView.requestLayout();
	}

}
