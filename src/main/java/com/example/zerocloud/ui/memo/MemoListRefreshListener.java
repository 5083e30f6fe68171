/*
 * Confirms the list screen's delete dialog by closing it, then removing the selected memo.
 */
package com.example.zerocloud.ui.memo;

import android.view.View;

class MemoListRefreshListener implements View.OnClickListener {
	final MemoListActivity activity;

	MemoListRefreshListener(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.deleteDialog.dismiss();
		activity.removeSelected();
	}
}
