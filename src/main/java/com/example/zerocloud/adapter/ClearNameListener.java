/*
 * Click handler that empties the owning ContactAdapter's renameEdit field.
 */
package com.example.zerocloud.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ClearNameListener implements OnClickListener {
	
	final ContactAdapter owner;
	
	ClearNameListener(ContactAdapter contactAdapter) {
		this.owner=contactAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.renameEdit.setText("");
	}
}
