/*
 * Item click listener for the cloud list that ignores paused records, which are files. For a
 * folder record it makes the record current, remembers its position, adds it to the path bar and
 * path stack, then asks the activity to load it.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.TransferRecord;

class YunItemClickListener implements AdapterView.OnItemClickListener {
    
    final SendYunFileActivity activity;
    
	YunItemClickListener(SendYunFileActivity a){
		super();
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			 final TransferRecord t = (TransferRecord) activity.displayItems.get(arg2);
			
			 if(t.isPaused()){
				return;
			 }
			 activity.currentRecord = t;
	         activity.selectedPosition = arg2;
	         // The path bar and pathStack receive the record before loadRecord, so the breadcrumbs
	         // already include it while it loads.
	         activity.addToPathBar(t.result);
	         activity.pathStack.add(t);
			 activity.loadRecord(t);	
	}
}
