/*
 * Click handler bound to one row position at creation; a click asks the owning ContactAdapter to
 * show file info for that position, then logs it.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class DetailClickListener implements OnClickListener {
	final ContactAdapter owner;
	final int position;
	
	DetailClickListener(ContactAdapter contactAdapter, int position) {
		this.owner=contactAdapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		owner.showFileInfo(position);
		Log.i("按钮", "详情");
	}
}
