/*
 * Handles the discard button of the detail screen's save dialog by closing the dialog and
 * finishing the activity unsaved.
 */
package com.example.zerocloud.ui.memo;

import android.view.View;

/**
 * 不保存备忘录的更改
 */
class MemoDetailCloseListener implements View.OnClickListener {
	final MemoDetailActivity activity;

	MemoDetailCloseListener(MemoDetailActivity memoDetailActivity) {
		this.activity = memoDetailActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.saveDialog.dismiss();
		activity.finish();
	}
}
