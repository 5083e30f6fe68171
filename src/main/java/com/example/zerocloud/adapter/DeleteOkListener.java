/*
 * Carries out a confirmed delete of the selected row: the fragment deletes it, it is dropped from
 * items, the selection is cleared and the dialog closes.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;

class DeleteOkListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	DeleteOkListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		// When paused is false deleteFile is called, and when it is true deleteFolder is called.
		// The record is read before remove, so the index still points at it.
		if (!((TransferRecord) adapter.items.get(adapter.selectedPosition)).paused) {
			adapter.fileFragment.deleteFile((TransferRecord) adapter.items.get(adapter.selectedPosition));
			adapter.items.remove(adapter.selectedPosition);
		} else {
			adapter.fileFragment.deleteFolder((TransferRecord) adapter.items.get(adapter.selectedPosition));
			adapter.items.remove(adapter.selectedPosition);
		}
		adapter.selectedPosition = -1;
		adapter.notifyDataSetChanged();
		adapter.deleteDialog.dismiss();
	}
}
