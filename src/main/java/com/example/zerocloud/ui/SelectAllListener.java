/*
 * Switches between selecting and clearing every image. allSelected tracks the current mode, and
 * the label is changed to offer the opposite action.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SelectAllListener implements OnClickListener{
	final GroupUploadImageShow activity;

	SelectAllListener(GroupUploadImageShow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!activity.allSelected) {
			activity.moreText.setText("全不选");
			activity.allSelected = true;
			activity.imageAdapter.selectAll();
		} else {
			activity.moreText.setText("全选");
			activity.allSelected = false;
			activity.imageAdapter.deselectAll();
		}
	}
}
