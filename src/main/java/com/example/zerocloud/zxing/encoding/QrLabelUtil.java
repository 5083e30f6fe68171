package com.example.zerocloud.zxing.encoding;

import android.graphics.Bitmap;

/**
 * Puts a text label under a QR code Bitmap; see QrCodeEncoder.addLabel.
 */
public class QrLabelUtil {

	public static Bitmap addLabel(Bitmap src, String text, int textSize) {
		return QrCodeEncoder.addLabel(src, text, textSize);
	}
}
