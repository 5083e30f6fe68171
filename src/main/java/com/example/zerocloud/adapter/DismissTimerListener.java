/*
 * Click handler that dismisses the owning ContactAdapter's fileInfoDialog.
 */
package com.example.zerocloud.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DismissTimerListener implements OnClickListener {
	
	final ContactAdapter owner;
	
	DismissTimerListener(ContactAdapter contactAdapter) {
		this.owner=contactAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.fileInfoDialog.dismiss();
	}
}
