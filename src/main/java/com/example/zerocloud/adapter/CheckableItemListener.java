/*
 * Copies a row checkbox's checked state into the LocalFile the row was bound to, so the selection
 * lives on the data item and survives row reuse and selectAll or deselectAll redraws.
 */
package com.example.zerocloud.adapter;

import android.widget.CompoundButton;

import com.example.zerocloud.model.LocalFile;

class CheckableItemListener implements CompoundButton.OnCheckedChangeListener {
	final SelectableCompletedFileAdapter adapter;
	final LocalFile item;
	
	CheckableItemListener(SelectableCompletedFileAdapter adapter, LocalFile file) {
		super();
		this.adapter = adapter;
		this.item = file;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// SelectableCompletedFileAdapter attaches a new listener before calling setChecked, so
		// this call writes the bound file's own state back to it.
		item.setEnabled(isChecked);
	}
}
