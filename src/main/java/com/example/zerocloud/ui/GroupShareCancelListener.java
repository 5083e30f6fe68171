/*
 * Dismisses the activity's deleteDialog and nothing else, so selectedFiles and shownFiles are left
 * as they were.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GroupShareCancelListener implements OnClickListener{
	final GroupShareActivity2 activity;

	GroupShareCancelListener(GroupShareActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.deleteDialog.dismiss();
	}
}
