package com.example.zerocloud.util2;

import android.content.Context;

public class DimensionUtils {

	public static int dipToPx(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}
}
