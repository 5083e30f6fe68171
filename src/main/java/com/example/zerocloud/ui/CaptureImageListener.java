/*
 * Click handler that opens the camera with an ACTION_IMAGE_CAPTURE intent and then closes the
 * avatar dialog.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.example.zerocloud.util2.StoragePaths;

import java.io.File;

class CaptureImageListener implements android.view.View.OnClickListener {
	CaptureImageListener(GroupSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		Uri uri;

		// An output file is named only when external storage is mounted; without EXTRA_OUTPUT the
		// camera returns just a small thumbnail in the result intent.
		if (StoragePaths.isExternalStorageMounted()) {
			uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// Request code 2 is what the activity's onActivityResult will see for this capture.
		activity.startActivityForResult(intent, 2);
		activity.avatarDialog.dismiss();
	}

	private final GroupSettingActivity activity;
}
