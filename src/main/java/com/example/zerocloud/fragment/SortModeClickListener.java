/*
 * Handles the sort menu: position 0 toggles date order and position 1 toggles name order. Either
 * way the current folder is redrawn with the new comparator.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

class SortModeClickListener implements AdapterView.OnItemClickListener{

	
	final Fragment_list listFragment ;
	SortModeClickListener(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position) {
		case 0:
			// pageCount acts as the date toggle. 0 becomes 1 with newest first, and 1 becomes 0
			// with oldest first, so repeated taps alternate.
			if( listFragment.pageCount == 0){
				listFragment.pageCount = 1 ;
				listFragment.itemComparator= new TimeDescComparator(listFragment);
			}else{
				listFragment.pageCount = 0 ;
				listFragment.itemComparator= new TimeAscComparator(listFragment);
			}
			listFragment.showFolderContent( Fragment_list.currentFolder , true );
			break;
		case 1:
			// pageIndex toggles name order the same way, with descending chosen on the first tap.
			if( listFragment.pageIndex == 0){
				listFragment.pageIndex = 1 ;
				listFragment.itemComparator= new NameDescComparator(listFragment);
			}else{
				listFragment.pageIndex = 0 ;
				listFragment.itemComparator= new NameAscComparator(listFragment);
			}
			listFragment.showFolderContent( Fragment_list.currentFolder , true );
			break;
		}
		// The menu is dismissed for every position, including ones that no case handles.
		listFragment.sortMenu.dismiss();
	}
	
}
