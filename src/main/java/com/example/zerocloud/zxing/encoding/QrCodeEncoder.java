package com.example.zerocloud.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;


/**
 * Puts a text label under a QR code Bitmap.
 */
public class QrCodeEncoder {

	/**
	 * A new Bitmap: src on white with text centred in a band under it, at the given text size in
	 * pixels. Null in gives null out.
	 */
	public static Bitmap addLabel(Bitmap src, String text, int textSize) {
		if (src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int band = textSize * 2;
		Bitmap out = Bitmap.createBitmap(width, height + band, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, width / 2f, height + band / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		return out;
	}

	public static Bitmap addText(Bitmap src, String text, int textSize) {
		return addLabel(src, text, textSize);
	}

	public static Bitmap overlayText(Bitmap src, String text, int textSize) {
		return addLabel(src, text, textSize);
	}
}
