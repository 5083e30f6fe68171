/*
 * Closes the list screen's delete dialog without removing anything.
 */
package com.example.zerocloud.ui.memo;

import android.view.View;

class MemoListDismissListener implements View.OnClickListener {
	final MemoListActivity activity;

	MemoListDismissListener(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.deleteDialog.dismiss();
	}
}
