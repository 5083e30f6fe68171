/*
 * Checkbox listener tied to one row position of the local-file list. Each toggle is written into
 * the checked-state map shared through SendLocalFileActivity, and the adapter reads that map when
 * it draws rows.
 */
package com.example.zerocloud.ui;

import android.widget.CompoundButton;

class LocalCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final FileListAdapter2 adapter;
    final LocalViewHolder holder;
    final int position;
    
	LocalCheckListener(FileListAdapter2 a,LocalViewHolder h,int p){
		adapter = a;
		holder = h;
		position = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		holder.checkBox.setChecked(arg1);
		SendLocalFileActivity.getCheckedStates().put(position, arg1);
	}
}
