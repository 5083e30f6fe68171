/*
 * Closes the adapter's delete dialog and leaves items and the selection unchanged.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteCancelListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	DeleteCancelListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.deleteDialog.dismiss();
	}
}
