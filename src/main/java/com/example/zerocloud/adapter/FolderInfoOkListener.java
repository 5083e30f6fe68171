/*
 * Closes the adapter's folder-info dialog, which showFolderInfo shows again on its next call.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class FolderInfoOkListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	FolderInfoOkListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.folderInfoDialog.dismiss();
	}
}
