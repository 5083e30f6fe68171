/*
 * Stores a row checkbox's new state in UploadAdapter's shared static map, under the position
 * captured when the row was bound.
 */
package com.example.zerocloud.adapter;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class UploadCheckListener implements OnCheckedChangeListener{
	
	final UploadAdapter owner;
	final int position;
	
	UploadCheckListener(UploadAdapter uploadAdapter,int position) {
		this.owner=uploadAdapter;
		this.position=position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		owner.getCheckStates().put(position, isChecked);
	}
}
