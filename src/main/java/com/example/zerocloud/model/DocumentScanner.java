/*
 * Lists document files on shared storage by querying the MediaStore Files table for rows whose
 * mime_type equals one of mimeTypes, and turns each row's data path into a File. It returns null
 * when there is no Context or the query yields no cursor. Otherwise it returns a list, possibly
 * empty, of the paths that are not directories.
 */
package com.example.zerocloud.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentScanner implements FileProvider {

	/**
	 * Each entry fills one ? in the selection in listFiles, which has 17 placeholders; changing
	 * this array's length without editing that string makes the argument count mismatch.
	 */
	public String[] mimeTypes = { "application/msword", "application/mspowerpoint", "application/xml",
			"application/x-gzip", "application/zip", "text/x-sql", "text/html", "application/x-tar",
			"application/x-rar", "application/x-xls", "application/pdf", "application/x-bzip2",
			"application/octet-stream", "text/css", "text/html", "text/x-httpd-php", "text/plain" };
	private Context context;

	public DocumentScanner(Context context) {
		this.context = context;
	}

	@Override
	@SuppressLint({ "SdCardPath", "NewApi" })
	public List listFiles() {

		List result = null;
		Cursor cur = null;
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();

			if ((cur = resolver.query(Files.getContentUri("external"), null, "mime_type=? or mime_type=? or mime_type=?"
					+ " or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?"
					+ " or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?"
					+ " or mime_type=? or mime_type=? ", mimeTypes, null)) != null) {

				result = new ArrayList();
				while (cur.moveToNext()) {

					// 查询使用了ContentProvider
					int id = cur.getInt(cur.getColumnIndexOrThrow(Files.FileColumns._ID));
					// Every column read here must exist in the cursor: getColumnIndexOrThrow
					// throws IllegalArgumentException for a missing one, which ends the scan.
					String title = cur.getString(cur.getColumnIndexOrThrow(Files.FileColumns.TITLE));
					String album = cur.getString(cur.getColumnIndexOrThrow(Audio.AudioColumns.ALBUM));
					String artist = cur.getString(cur.getColumnIndexOrThrow(Audio.AudioColumns.ARTIST));
					String path = cur.getString(cur.getColumnIndexOrThrow(Files.FileColumns.DATA));
					String fileName = cur.getString(cur.getColumnIndexOrThrow(Files.FileColumns.DISPLAY_NAME));
					String mime_type = cur.getString(cur.getColumnIndexOrThrow(Files.FileColumns.MIME_TYPE));

					long duration = cur.getInt(cur.getColumnIndexOrThrow(Audio.AudioColumns.DURATION));
					long size = cur.getLong(cur.getColumnIndexOrThrow(Files.FileColumns.SIZE));

					// isDirectory is also false for a path that no longer exists, so such rows are
					// still added.
					File file = new File(path);
					if (!file.isDirectory())
						result.add(file);
				}
				cur.close();
			}

		}

		return result;
	}

}
