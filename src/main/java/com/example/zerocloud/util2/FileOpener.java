package com.example.zerocloud.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a local file, or a copy of an asset stream, with whatever viewer the system offers for
 * its extension.
 */
public class FileOpener {

	/** The callers pass raw list elements; each one is a File. */
	public static void open(Context context, Object file) {
		openFile(context, (File) file);
	}

	/** Copies the stream (null when the asset could not be opened) to the cache, then opens the copy. */
	public static void open(Context context, InputStream in, String name) {
		if (in == null) {
			return;
		}
		File dir = context.getExternalCacheDir();
		File file = new File(dir != null ? dir : context.getCacheDir(), name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		openFile(context, file);
	}

	public static void openFile(Context context, File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		// An application context has no task of its own to start the viewer in.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(context, "没有可以打开此文件的应用");
		}
	}
}
