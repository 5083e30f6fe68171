/*
 * Click handler that dismisses the owning ContactAdapter's renameDialog without acting on its
 * contents.
 */
package com.example.zerocloud.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class CloseDialogListener implements OnClickListener {
	
	final ContactAdapter owner;
	
	CloseDialogListener(ContactAdapter contactAdapter) {
		this.owner=contactAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.renameDialog.dismiss();
	}
}
