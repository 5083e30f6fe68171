/*
 * A long press selects that row's memo and shows the delete dialog. Both paths return true,
 * consuming the press so no item click follows, even when showing the dialog throws.
 */
package com.example.zerocloud.ui.memo;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFile;

class MemoListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MemoListActivity activity;

	MemoListItemLongClickListener(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		activity.selected = (CloudFile) activity.memos.get(paramInt);
		try {
			activity.showDeleteDialog();
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return true;
	}
}
