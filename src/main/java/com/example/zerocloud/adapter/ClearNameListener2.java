/*
 * Click handler that empties the adapter's rename text field, discarding the typed name.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class ClearNameListener2 implements View.OnClickListener {
	final FileListAdapter owner;

	ClearNameListener2(FileListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View paramView) {
		this.owner.renameEditText.setText("");
	}
}
