package com.example.zerocloud.ui.func;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a history row has no action; it is consumed so it does not also open the row.
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FuncHistoryNotifyActivity activity;

	HistoryItemLongClickListener(FuncHistoryNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}
