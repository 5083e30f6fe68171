/*
 * Decodes images and video frames into Bitmaps near a target size, caches thumbnails by path, and
 * encodes Bitmaps as JPEG bytes. Most decodes run twice: a bounds-only pass gives the image size,
 * a sample size is worked out from it, and then the real decode runs. tempBitmap and resultBitmap
 * are static and are overwritten by every decode method.
 */
package com.example.zerocloud.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapUtil {

	/**
	 * Maps a file path to its thumbnail. It has no size limit, and the key ignores width and
	 * height, so the first size loaded for a path is what later calls get.
	 */
	private static HashMap bitmapCache = new HashMap();

	static Bitmap tempBitmap = null;
	static Bitmap resultBitmap = null;
	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public static Bitmap decodeSampled(String path, int sampledSize) {

		Options option = new Options();
		option.inJustDecodeBounds = true;
		option.inSampleSize = sampledSize;
		option.inScaled = true;
		try {
			// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns
			// null.
			tempBitmap = BitmapFactory.decodeFile(path, option);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The sample aims to bring the larger side near 100 px. A 1600x1200 (width x height) image
		// gives x=12 and y=16, so inSampleSize becomes 16. If both values are 1 or less, the
		// caller's sampledSize is kept.
		int x = (int) (Math.ceil(option.outHeight / 100F));
		int y = (int) (Math.ceil(option.outWidth / 100F));
		if (x > 1 || y > 1) {
			if (x > y) {
				option.inSampleSize = x;
			} else {
				option.inSampleSize = y;
			}
		}

		option.inJustDecodeBounds = false;

		try {
			resultBitmap = BitmapFactory.decodeFile(path, option);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (tempBitmap != null) {
			tempBitmap.recycle();
		}
		return resultBitmap;
	}

	public static byte[] bitmapToJpegBytes(Bitmap img) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		img.compress(Bitmap.CompressFormat.JPEG, 98, os);
		return os.toByteArray();
	}

	public static Bitmap decodeBytes(byte[] data) {
		// An empty array returns null without calling the decoder, which itself returns null for
		// bytes it can't decode.
		if (data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static BitmapDrawable loadRawDrawable(Context context, int resourceId) {
		Bitmap bitmap = null;
		// These settings are written into the shared decodeOptions and stay there for later users.
		// RGB_565 drops alpha and uses two bytes per pixel.
		decodeOptions.inPreferredConfig = Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		InputStream input = context.getResources().openRawResource(resourceId);
		try {
			bitmap = BitmapFactory.decodeStream(input, null, decodeOptions);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap loadThumbnail(String path, int width, int height) {
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		opts.inSampleSize = 4;
		tempBitmap = BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int ww = opts.outWidth;
		int hh = opts.outHeight;
		int beWidth = ww / width;
		int beHeight = hh / height;

		// Taking the smaller ratio keeps both decoded sides at or above the target. For 4000x3000
		// into 200x200 the ratios are 20 and 15, so 15 is used. A ratio of 0, from an image
		// smaller than the target, becomes 1. width and height must be positive, since they are
		// divisors.
		int sample = beWidth >= beHeight ? beHeight : beWidth;

		opts.inSampleSize = sample > 0 ? sample : 1;

		tempBitmap = BitmapFactory.decodeFile(path, opts);
		// extractThumbnail center-crops and scales to exactly width x height, and the check below
		// keeps the returned bitmap from being recycled.
		resultBitmap = ThumbnailUtils.extractThumbnail(tempBitmap, width,
				height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		if (tempBitmap != null && tempBitmap != resultBitmap) {
			tempBitmap.recycle();
		}
		return resultBitmap;
	}
	
	public static Bitmap loadVideoThumbnail(String path, int width, int height, int kind){
		
		try {
			tempBitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
			resultBitmap = ThumbnailUtils.extractThumbnail(tempBitmap, width,
					height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			
		}

		if (tempBitmap != null && tempBitmap != resultBitmap) {
			tempBitmap.recycle();
		}
		return resultBitmap;
	}

	public static Bitmap getOrLoadThumbnail(String key, int width, int height) {
		// The path is the cache key. Only a non-null result is stored, so a failed load is tried
		// again on the next call.
		Bitmap b = getCachedBitmap(key);
		if (b == null) {
			b = loadThumbnail(key, width, height);
			if (b != null) {
				bitmapCache.put(key, b);
			}
		}
		return b;
	}
	
	public static Bitmap getOrLoadVideoThumbnail(String key, int width, int height, int kind){
		Bitmap b = getCachedBitmap(key);
		if (b == null) {
			b = loadVideoThumbnail(key, width, height, kind);
			if (b != null) {
				bitmapCache.put(key, b);
			}
		}
		return b;
	}

	public static Bitmap getCachedBitmap(String key) {
		if (bitmapCache.containsKey(key))
			return (Bitmap) bitmapCache.get(key);
		return null;
	}

	public static void evictCached(String path) {
		bitmapCache.remove(path);
	}
	
	// 转为JPEG字节：超过300KB先降低质量，再缩小到约100像素，最后压缩到100KB以下
	public static byte[] compressToBytes(Bitmap oriBitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		oriBitmap.compress(CompressFormat.JPEG, 100, out);// 把位图的压缩信息写入到字节数组输出流中
		
		// Size is counted in whole kilobytes, so output at 300 KB plus under 1024 bytes is not
		// over the limit. Anything larger is re-encoded from the same bitmap at quality 50.
		if ((out.toByteArray().length / 1024) > 300) {
			out.reset();
			oriBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		}
		
		// The JPEG bytes are decoded once for bounds only, then again with the sample size.
		// oriBitmap is rebound to the smaller result, so the caller's Bitmap is left as it was.
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		BitmapFactory.Options option = new Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, option);
		option.inJustDecodeBounds = false;
		int x = 0;
		int y = 0;
		// Sample from the longer side over 100, e.g. 1600x900 gives 16; a square image uses
		// its height.
		if (option.outWidth > option.outHeight) {
			if (option.outWidth > 100F) {
				x = (int) (option.outWidth / 100F);
				
			} 
		} else {
			if (option.outHeight > 100F) {
				y = (int) (option.outHeight / 100F);
				
			}
		}
		int sample = x >= y ? x: y;
		option.inSampleSize = sample > 0 ? sample : 1;
		oriBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()),null, option);// 把流转化为Bitmap图片
		return compressUnder100KB(oriBitmap);
	}
	
	private static byte[] compressUnder100KB(Bitmap oriBitmap) {
		int options = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		oriBitmap.compress(CompressFormat.JPEG, 100, out);
		// Quality drops 10 per pass; the first pass repeats quality 100, and it stops at 0, as
		// compress takes no lower quality.
		while (((out.toByteArray().length / 1024) > 100) && options >= 0) {// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			out.reset();// 重置out即清空out
			oriBitmap.compress(Bitmap.CompressFormat.JPEG, options, out);// 这里压缩options%，把压缩后的数据存放到out中
			options -= 10;// 每次都减少10
		}
		return out.toByteArray();
	}
}
