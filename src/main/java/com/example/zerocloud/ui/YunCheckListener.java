/*
 * Checkbox listener tied to one row position of the cloud file list. Each toggle is stored in the
 * checked-state map shared through SendYunFileActivity, and YunFileAdapter reads that map back
 * when it draws the row.
 */
package com.example.zerocloud.ui;

import android.widget.CompoundButton;

class YunCheckListener implements CompoundButton.OnCheckedChangeListener {
	
    final YunFileAdapter adapter;
    final YunViewHolder holder;
    final int position;
    
	YunCheckListener(YunFileAdapter a,YunViewHolder h,int p){
		adapter = a;
		holder = h;
		position = p;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		holder.checkBox.setChecked(arg1);
		SendYunFileActivity.getCheckedStates().put(position, arg1);
	}
}
