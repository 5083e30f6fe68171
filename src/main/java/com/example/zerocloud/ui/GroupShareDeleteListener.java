/*
 * Drops the selected entries from the shown list, redraws and reloads, then closes deleteDialog.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GroupShareDeleteListener implements OnClickListener{
	final GroupShareActivity2 activity;

	GroupShareDeleteListener(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// removeAll removes every shown entry equal to a selected one; the dismiss comes after the
		// try, so the dialog closes even if refreshing or reloading throws.
		activity.shownFiles.removeAll(activity.selectedFiles);
		try {
			activity.refreshListAdapter();
			activity.reloadFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.deleteDialog.dismiss();
	}
}
