/*
 * Opens the camera app for the avatar, asking it to save the photo as faceImage.jpg in external
 * storage when that is mounted, then closes the avatar dialog.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.example.zerocloud.util2.StoragePaths;

import java.io.File;

class CameraClickListener implements OnClickListener
{
	final PersonInfoActivity activity;
	
	CameraClickListener(final PersonInfoActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    
	    if (StoragePaths.isExternalStorageMounted())
	    {
	        File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
	        Uri imageUri = Uri.fromFile(file);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	    }
	    
	    // Request code 2 marks this result when it returns to the activity; if storage is not
	    // mounted, no output file is requested.
	    activity.startActivityForResult(intent, 2);
	    activity.avatarDialog.dismiss();
	}
}
