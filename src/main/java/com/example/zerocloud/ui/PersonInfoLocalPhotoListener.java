package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PersonInfoLocalPhotoListener implements OnClickListener
{
	final PersonInfoActivity activity;

	PersonInfoLocalPhotoListener(final PersonInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Request code 1 picks a gallery image, which onActivityResult then crops.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
		activity.avatarDialog.dismiss();
	}
}
