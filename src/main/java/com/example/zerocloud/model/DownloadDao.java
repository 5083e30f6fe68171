package com.example.zerocloud.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's audio files from the external MediaStore (the upload "music" tab).
 */
public class DownloadDao implements FileProvider {

	private Context context;

	public DownloadDao(Context context) {
		this.context = context;
	}

	@Override
	public List listFiles() {
		return query(context, Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media.DATA);
	}

	/** Files named in the path column of the given MediaStore table; directories are left out. */
	static List query(Context context, Uri uri, String pathColumn) {
		List result = new ArrayList();
		Cursor cur = context == null ? null : context.getContentResolver().query(uri, new String[] { pathColumn }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(0);
				if (path != null && !new File(path).isDirectory())
					result.add(new File(path));
			}
			cur.close();
		}
		return result;
	}
}
