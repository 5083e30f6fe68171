/*
 * Scroll listener for the image list that tracks the visible range and sets the shared image
 * loader's busy flag while flinging, clearing it otherwise. When scrolling stops, the paths of the
 * visible items are added to selectedPaths and handed to the loader together with the adapter.
 */
package com.example.zerocloud.ui;

import android.widget.AbsListView;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.Toggle;

class ShowImageScrollListener implements AbsListView.OnScrollListener {
	
    final ShowImageActivity activity;
    
	ShowImageScrollListener(ShowImageActivity a){
		super();
		activity = a;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		switch (arg1) {
		case SCROLL_STATE_IDLE:
			UILApplication.configHolder.busy = false;
			// load images for the rows that are visible now
			for (int i = activity.selectedCount; i < activity.displayCount; i++) {
				activity.selectedPaths.add(((Toggle) activity.imageItems.get(i)).getText());
			}
			UILApplication.configHolder.loadImages(activity.imageAdapter, activity.selectedPaths);
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			UILApplication.configHolder.busy = false;
			break;
		case SCROLL_STATE_FLING:
			UILApplication.configHolder.busy = true;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		activity.selectedCount = arg1;
		// displayCount is exclusive: the first visible index plus the number of visible items.
		activity.displayCount = arg1 + arg2;
	}
}
