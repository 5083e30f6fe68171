// Stand-in for the chart library (com.github.mikephil.charting): colour tables for the slices.
package com.github.mikephil.charting.i;

public final class a {
	public static final int[] a = { 0xffe57373, 0xff64b5f6, 0xff81c784, 0xffffb74d, 0xffba68c8 };
	public static final int[] b = { 0xffd32f2f, 0xff1976d2, 0xff388e3c, 0xfff57c00, 0xff7b1fa2 };
	public static final int[] c = { 0xff4dd0e1, 0xfff06292, 0xffaed581, 0xffffd54f, 0xff9575cd };
	public static final int[] d = { 0xff0097a7, 0xffc2185b, 0xff689f38, 0xffffa000, 0xff512da8 };
	public static final int[] e = { 0xff29b6f6, 0xffff7043, 0xff66bb6a, 0xffffca28, 0xff8d6e63 };

	public static int a() {
		return 0xff33b5e5;
	}
}
