package com.example.zerocloud.view;

import com.example.zerocloud.R;

/**
 * Attribute sets of the custom views, in the order aapt gives them (see res/values/attrs.xml).
 */
public final class StyleableIds {

	/** 0 roundColor, 1 roundProgressColor, 2 roundWidth, 3 roundTextColor, 4 roundTextSize, 5 roundMax, 6 roundTextIsDisplayable, 7 roundStyle */
	public static final int[] ProgressBar = R.styleable.ProgressBar;

	private StyleableIds() {
	}
}
