package com.example.zerocloud.view;

/**
 * Told by MyScrollLayout which page it has snapped to.
 */
public interface PageSelectListener {

	void onPageSelected(int page);
}
