package com.example.zerocloud.fragment;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ItemClickListener;

/**
 * A breadcrumb tap reloads the folder that bar stands for.
 */
class ListLoadCallback implements ItemClickListener{
	final Fragment_list listFragment ;
	ListLoadCallback(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public void onItemClick(TransferRecord record) {
		listFragment.loadingDialog.show();
		listFragment.updateFile(record.result);
	}
}
