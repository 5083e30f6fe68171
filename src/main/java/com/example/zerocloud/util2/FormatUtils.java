/*
 * Static helpers that turn byte counts into size and speed strings and compute percentages;
 * integer division truncates before Math.round, so the values are cut off rather than rounded.
 */
package com.example.zerocloud.util2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils
{
  /**
   * Null, empty or blank text gives false; otherwise every character must be 0 to 9, so " 12" and
   * "12a" both fail.
   */
  public static final boolean isDigits(String paramString)
  {
    if ((paramString == null) || ("".equals(paramString.trim())))
      return false;
    return paramString.matches("^[0-9]*$");
  }

  public static String formatSize(long paramLong)
  {
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    // The thresholds are strict, so exactly 1048576 bytes shows as "1024.00KB". For 1,100,000
    // bytes, 100*1100000/1024 = 107421 and /1024 = 104, giving "1.04MB" rather than 1.05.
    if (paramLong > 1073741824L)
      return localDecimalFormat.format(Math.round(100L * paramLong / 1024L / 1024L / 1024L) / 100.0D) + "GB";
    if (paramLong > 1048576L)
      return localDecimalFormat.format(Math.round(100L * paramLong / 1024L / 1024L) / 100.0D) + "MB";
    return localDecimalFormat.format(Math.round(100L * paramLong / 1024L) / 100.0D) + "KB";
  }

  public static String formatSpeed(long paramLong)
  {
    // No DecimalFormat is used here, so the double prints as it is, e.g. 1.5 becomes "1.5MB/s".
    if (paramLong > 1048576L)
      return Math.round(100L * paramLong / 1024L / 1024L) / 100.0D + "MB/s";
    return Math.round(100L * paramLong / 1024L) / 100.0D + "KB/s";
  }

  public static String formatGb(long paramLong)
  {
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    return localDecimalFormat.format(Math.round(100L * paramLong / 1024L / 1024L / 1024L) / 100.0D) + "GB";
  }
  public static String formatMb(long paramLong)
  {
    DecimalFormat localDecimalFormat = new DecimalFormat("0.00");
    return localDecimalFormat.format(Math.round(100L * paramLong / 1024L / 1024L) / 100.0D) + "MB";
  }

  public static double percent(long p, long q)
  {
    // A q of 0 throws ArithmeticException; p = 1 and q = 3 give 33.0.
    return Math.round(100L * p / q);
  }

  public static float ratioPercent(long paramLong1, long paramLong2)
  {
    // p = 1 and q = 3 give 3333, so 33.33; Locale.ROOT keeps the dot that Float.valueOf needs to
    // parse the text.
    return Float.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(Math.round(10000L * paramLong1 / paramLong2) / 100.0D)).floatValue();
  }
}
