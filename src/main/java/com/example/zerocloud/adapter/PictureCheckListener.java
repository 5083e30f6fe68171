/*
 * Copies a grid checkbox's checked state into the Toggle the cell was bound to, so selectAll,
 * deselectAll and redraws of recycled cells keep the selection.
 */
package com.example.zerocloud.adapter;

import android.widget.CompoundButton;

import com.example.zerocloud.model.Toggle;

class PictureCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ImageGridAdapter adapter;
	final Toggle item;
	
	PictureCheckListener(ImageGridAdapter adapter, Toggle item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		item.setEnabled(isChecked);
	}
}
