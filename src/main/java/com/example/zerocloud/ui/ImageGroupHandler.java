/*
 * Waits for what 0, sent when ImageScanTask has finished filling albumMap. It then builds the
 * album list and binds it to the grid with a GroupGridAdapter and a click listener.
 */
package com.example.zerocloud.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.adapter.GroupGridAdapter;

class ImageGroupHandler extends Handler {
	final GroupUploadImageActivity activity;

	ImageGroupHandler(GroupUploadImageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.albums = activity.buildAlbums(activity.albumMap);
			activity.albumAdapter = new GroupGridAdapter(activity, activity.albums);
			activity.imageGrid.setAdapter(activity.albumAdapter);
			// A transparent selector hides the grid's default pressed highlight.
			activity.imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The listener is given this handler and reaches the activity through it.
			activity.imageGrid.setOnItemClickListener(new ImageGroupClickListener(this));
			break;
		}
	}
}
