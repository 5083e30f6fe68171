/*
 * Refreshes the list, closes the popup if one is showing, then opens the rename dialog for the
 * selected row.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class RenameItemClickListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	RenameItemClickListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.notifyDataSetChanged();
		if (adapter.isPopupShowing()) {
			adapter.dismissPopup();
		}
		adapter.showRenameDialog();
	}
}
