/*
 * Handles a breadcrumb click by requesting the clicked record's folder listing; unlike a list tap,
 * it neither shows loading nor changes the path items.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

class MoveFileSelectListener implements OnCrumbClickListener {

	final MoveFileDialog dialog;
	
	MoveFileSelectListener( MoveFileDialog dialog){
		this.dialog = dialog;				
	}

	@Override
	public void onCrumbClicked(TransferRecord record) {

		dialog.requestFileList(record.result);
	}
}
