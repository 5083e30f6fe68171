package com.example.zerocloud.fragment;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ItemClickListener;

/**
 * Item clicks from the list are ignored here.
 */
class ListLoadCallback implements ItemClickListener{
	final Fragment_list listFragment ;
	ListLoadCallback(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public void onItemClick(TransferRecord record) {
	}
}
