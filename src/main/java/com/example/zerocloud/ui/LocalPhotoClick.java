package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

/**
 * Picks a gallery image for the group avatar and closes the avatar dialog.
 */
class LocalPhotoClick implements android.view.View.OnClickListener {
	LocalPhotoClick(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 identifies the pick in onActivityResult.
		activity.startActivityForResult(intent, 1);
		activity.avatarDialog.dismiss();
	}

	private final GroupSettingActivity activity;
}
