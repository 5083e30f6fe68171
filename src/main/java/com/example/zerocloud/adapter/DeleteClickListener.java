/*
 * Click handler that asks the owning ContactAdapter to show its delete dialog, then writes an info
 * log entry.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener {
	final ContactAdapter owner;
	
	DeleteClickListener(ContactAdapter contactAdapter) {
		this.owner=contactAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.showDeleteDialog();
		Log.i("按钮", "删除");
	}
}
