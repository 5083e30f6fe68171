/*
 * Greyscale source for the ZXing decoder, built from an Android Bitmap. The constructor converts
 * every ARGB pixel to one luminance byte once. getRow and getMatrix then serve single rows, or the
 * whole row-major array, from that buffer.
 */
package com.example.zerocloud.ui.safe;

import android.graphics.Bitmap;

public final class BitmapLuminanceSource extends com.google.zxing.LuminanceSource {

  private final byte[] luminances;

  public BitmapLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());

    // Convert the whole image to a greyscale array up front.
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    luminances = new byte[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        int pixel = pixels[offset + x];
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        // When the channels differ, the weighted average below is used. For example r=200, g=100,
        // b=40 gives (200+100+100+40)>>2 = 440>>2 = 110. Alpha is ignored in both branches.
        if (r == g && g == b) {
          // Image is already greyscale, so pick any channel.
          luminances[offset + x] = (byte) r;
        } else {
          // Calculate luminance cheaply, favoring green.
          luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
        }
      }
    }
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A caller-supplied buffer is reused when it is long enough; otherwise a fresh buffer of
    // exactly width bytes is returned.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    System.arraycopy(luminances, y * width, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    return luminances;
  }

}
