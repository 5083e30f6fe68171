/*
 * Opens GroupFindActivity's add dialog through showAddDialog when the view is clicked.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 点击申请加入群
 * 
 * 
 */
class FindClickListener implements View.OnClickListener {

	final GroupFindActivity activity;

	FindClickListener(GroupFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddDialog();
	}
}
