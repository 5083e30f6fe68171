/*
 * Closes the rename dialog; showRenameDialog resets the field text the next time it opens.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class RenameCancelListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	RenameCancelListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.renameDialog.dismiss();
	}
}
