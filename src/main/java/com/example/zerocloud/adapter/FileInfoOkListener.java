/*
 * Closes the adapter's file-info dialog, which showFileInfo keeps and shows again later.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class FileInfoOkListener
		implements View.OnClickListener {
	final FileListAdapter adapter;

	FileInfoOkListener(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void onClick(View paramView) {
		adapter.fileInfoDialog.dismiss();
	}
}
