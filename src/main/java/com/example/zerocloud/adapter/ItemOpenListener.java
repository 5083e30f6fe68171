/*
 * Open action for one row. When that record's isPaused is false, it shows a progress dialog and
 * loads the selected folder's stats. Otherwise the adapter shows the file info for this row's
 * position.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;

class ItemOpenListener implements View.OnClickListener {
	final FileListAdapter owner;
	final int position;

	ItemOpenListener(FileListAdapter adapter, int paramInt) {
		this.owner = adapter;
		this.position = paramInt;
	}

	public void onClick(View paramView) {
		if (!((TransferRecord) owner.items.get(position)).isPaused()) { 
			owner.progressDialog.setProgressText("正在获取多云信息...");
			owner.progressDialog.show();
			owner.loadSelectedFolderStats();
		} else {
			owner.showFileInfo(position);
		}
	}
}
