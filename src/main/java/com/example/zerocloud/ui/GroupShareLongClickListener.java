/*
 * On a long press, makes the pressed share the only selected item and opens the delete dialog.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

class GroupShareLongClickListener implements OnItemLongClickListener{
	final GroupShareActivity2 activity;

	GroupShareLongClickListener(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.selectedFiles.clear();
		try {
			// The row is shifted by one to index shownFiles; if get throws, the selection stays
			// empty, and the press is still consumed by returning true.
			activity.selectedFiles.add(activity.shownFiles.get(arg2 - 1));
			activity.showDeleteDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
