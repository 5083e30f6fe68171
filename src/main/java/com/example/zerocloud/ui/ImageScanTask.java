/*
 * Queries the external image store for files whose MIME type equals one of the given types. It
 * groups their paths by parent folder name into albumMap, then sends what 0 to mHandler so
 * ImageGroupHandler can build the grid.
 */
package com.example.zerocloud.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ImageScanTask implements Runnable{
	final GroupUploadImageActivity activity;
	final String[] mimeTypes;
	
	ImageScanTask(GroupUploadImageActivity activity, String[] mimeTypes){
		this.activity = activity;
		// The selection has four placeholders, so mimeTypes must hold exactly four values to bind.
		this.mimeTypes = mimeTypes;
	}

	@Override
	public void run() {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = activity.getContentResolver();
		
		// 按传入的MIME类型查询图片
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
						mimeTypes, MediaStore.Images.Media.DATE_MODIFIED);

		// Clearing first makes a rescan replace the earlier albums instead of adding duplicate
		// paths.
		activity.albumMap.clear();
		// Rows arrive ordered by DATE_MODIFIED, ascending by default, so each album's paths keep
		// that order.
		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));

			// 获取该图片的目录名
			String name = new File(path).getParentFile().getName();

			// 根据父路径名将图片放入到albumMap中
			if (!activity.albumMap.containsKey(name)) {
				// Example: /x/DCIM/a.jpg and /y/DCIM/b.jpg both have the parent name DCIM, so the
				// first creates the list and the second is appended to it.
				List<String> child = new ArrayList<String>();
				child.add(path);
				activity.albumMap.put(name, child);
			} else {
				((List) activity.albumMap.get(name)).add(path);
			}
		}
		//通知Handler扫描图片完成
		mCursor.close();
		// The signal is sent only after the loop, so the handler reads albumMap once it is fully
		// built.
		activity.mHandler.sendEmptyMessage(0);
	}
}
