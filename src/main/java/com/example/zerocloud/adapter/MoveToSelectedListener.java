/*
 * Starts the move dialog for the selected row alone. pendingItems is cleared and refilled with
 * that one item, then the selection resets to -1.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class MoveToSelectedListener implements View.OnClickListener {
	final FileListAdapter owner;

	MoveToSelectedListener(FileListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View paramView) {
		this.owner.notifyDataSetChanged();
		this.owner.pendingItems.clear();
		this.owner.pendingItems.add(owner.items.get(owner.selectedPosition));
		this.owner.fileFragment.startMoveDialog(this.owner.pendingItems);
		this.owner.selectedPosition = -1;
	}
}
