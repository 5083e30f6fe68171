/*
 * Maps a tap on the upload fragment's popup menu to a file source, then closes the menu.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.util2.StoragePaths;

/**
 * Positions are personal downloads, group downloads, last storage path, path 0 and path 1.
 */
class UploadMenuClickListener implements AdapterView.OnItemClickListener{

final Fragment_upload uploadFragment ;
	
	UploadMenuClickListener(Fragment_upload uploadFragment){
		this.uploadFragment = uploadFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the storage cases 2 to 4 make pathScrollView visible. The two download lists leave
		// it as it is.
		switch(position){
			case 0:
				uploadFragment.showPersonDownFiles();
				break;
			case 1:
				uploadFragment.showGroupDownFiles();
				break;
			case 2:
				// loadMountPaths().size() - 1 is the last path. An empty list gives -1.
				uploadFragment.openStorage(StoragePaths.loadMountPaths().size() - 1);
				uploadFragment.pathScrollView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Indexes 0 and 1 are fixed, unlike case 2, which depends on how many paths
				// loadMountPaths returns. With a single path, cases 2 and 3 both open index 0.
				uploadFragment.openStorage(0);
				uploadFragment.pathScrollView.setVisibility(View.VISIBLE);
				break;
			case 4:
				uploadFragment.openStorage(1);
				uploadFragment.pathScrollView.setVisibility(View.VISIBLE);
				break;
		}    
		// Dismissed for every position, even one outside 0 to 4.
		uploadFragment.popupMenu.dismiss();
	}

}
