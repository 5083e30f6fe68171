/*
 * Back button handler that finishes GroupUploadImageShow without sending any selection.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ImageShowBackListener implements OnClickListener{
	final GroupUploadImageShow activity;

	ImageShowBackListener(GroupUploadImageShow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
