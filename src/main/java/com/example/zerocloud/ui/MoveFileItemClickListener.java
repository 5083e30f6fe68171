/*
 * Opens a tapped folder in the move dialog. Unless the record is paused, it shows the loading
 * dialog, makes the record the target and remembers the tap position, requests the record's
 * listing, and appends the record to the path items before the path display is updated.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.TransferRecord;

class MoveFileItemClickListener implements AdapterView.OnItemClickListener {
	
	final MoveFileDialog dialog;
	
	MoveFileItemClickListener( MoveFileDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		TransferRecord record = (TransferRecord) dialog.selectedItems.get(position);

		if (!record.isPaused()) {
			
			dialog.loadingDialog.show();
			dialog.targetDir = record;
			dialog.scrollPosition = position;
			dialog.requestFileList(record.result);
			dialog.pathItems.add(record);
			dialog.updatePath(record);
		}

	}
}
