/*
 * A tap makes that row's memo the activity's selection, then asks the activity to open it, and any
 * exception is only logged.
 */
package com.example.zerocloud.ui.memo;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFile;

class MemoListItemClickListener implements AdapterView.OnItemClickListener {
	final MemoListActivity activity;

	MemoListItemClickListener(MemoListActivity memoListActivity) {
		this.activity = memoListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The row position indexes memos directly, so the adapter must keep the same order.
		activity.selected = (CloudFile) activity.memos.get(paramInt);
		try {
			activity.openMemo();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
