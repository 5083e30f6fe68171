/*
 * Handles a tap in the cloud file list: a record that is not paused is opened as a folder behind a
 * loading dialog, and a paused one goes to openItem.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.TransferRecord;

class ListItemClickListener implements AdapterView.OnItemClickListener{
	final Fragment_list listFragment ;
	ListItemClickListener(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(listFragment.moreMenu != null) {
			listFragment.moreMenu.dismissPopups();
		}
		
		// The tapped position is one ahead of displayItems, so position 1 reads index 0.
		// firstVisible keeps that same index.
		TransferRecord item = (TransferRecord)listFragment.displayItems.get(position-1);
		if( !item.isPaused() ){
			listFragment.loadingDialog.setProgressText("正在加载数据...");
			listFragment.loadingDialog.show();
			listFragment.firstVisible = position-1;
			listFragment.updateFile(item.result);
			// currentFolder is recorded in loadedFiles and shown as it stands after updateFile
			// returns.
			listFragment.loadedFiles.add(Fragment_list.currentFolder);
			listFragment.showFolder(Fragment_list.currentFolder);
			
		}else{
			listFragment.openItem(item);
			listFragment.listAdapter.notifyDataSetChanged();
		}
	}

}
