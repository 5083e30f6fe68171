/*
 * Breadcrumb callback that shows the clicked record's folder and then makes that record the
 * activity's current one.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

class YunSelectCallback implements OnCrumbClickListener {
    
    final SendYunFileActivity activity;
    
	YunSelectCallback(SendYunFileActivity a){
		super();
		activity = a;
	}

	@Override
	public void onCrumbClicked(TransferRecord object) {
		activity.showFolder(object);
		activity.currentRecord = object;
	}	
}
