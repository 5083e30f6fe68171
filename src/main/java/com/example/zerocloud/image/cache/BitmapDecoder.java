/*
 * Decodes the image file at a path into a Bitmap through BitmapUtil.decodeSampled, always with the
 * fixed argument 2.
 */
package com.example.zerocloud.image.cache;

import android.graphics.Bitmap;

import com.example.zerocloud.util2.BitmapUtil;

public class BitmapDecoder {
	public static Bitmap decode(String path) {
		return BitmapUtil.decodeSampled(path, 2);
	}
}
