package com.example.zerocloud.model;

import android.content.Context;
import android.provider.MediaStore.Video;

import java.util.List;

/**
 * Lists the device's video files from the external MediaStore (the upload "video" tab).
 */
public class PersonDownloadDao implements FileProvider {

	private Context context;

	public PersonDownloadDao(Context context) {
		this.context = context;
	}

	@Override
	public List listFiles() {
		return DownloadDao.query(context, Video.Media.EXTERNAL_CONTENT_URI, Video.Media.DATA);
	}
}
