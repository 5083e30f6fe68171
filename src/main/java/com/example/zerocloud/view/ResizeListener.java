package com.example.zerocloud.view;

/**
 * Told by ResizeLayout when its size changes.
 */
public interface ResizeListener {

	void onResize(int w, int h, int oldw, int oldh);
}
