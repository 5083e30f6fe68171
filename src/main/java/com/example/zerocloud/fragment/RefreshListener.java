/*
 * Pull-to-refresh handler for the file list that reloads the current folder's CloudFolder through
 * updateFile. Load-more does nothing.
 */
package com.example.zerocloud.fragment;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.refreshview.OnRefreshListener;

class RefreshListener implements OnRefreshListener {

	final Fragment_list listFragment ;
	RefreshListener(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public void onRefresh() {
		if( listFragment.moreMenu != null)
			listFragment.moreMenu.dismissPopups();
		// Any exception, such as a null currentFolder, is caught here, and onRefreshComplete is
		// then called directly instead.
		try{
			CloudFolder toOpen = Fragment_list.currentFolder.result;
			listFragment.updateFile(toOpen);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			listFragment.onRefreshComplete();
		}
	}

	@Override
	public void onLoadMore() {

	}

	
}
