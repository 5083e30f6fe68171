/*
 * Refreshes the list, then opens the delete dialog for the row at the adapter's selectedPosition.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteItemClickListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	DeleteItemClickListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.notifyDataSetChanged();
		adapter.showDeleteDialog();
	}
}
