/*
 * Carries one image request: key is the file path, bitmap holds the decoded result, and listener
 * is notified on completion; equality compares keys only.
 */
package com.example.zerocloud.image.cache;

import android.graphics.Bitmap;

class CacheTask {
	CacheTask(ConfigHolder cache) {
		this.cache = cache;
	}

	@Override
	public boolean equals(Object o) {
		CacheTask other = (CacheTask) o;
		return other.key.equals(key);
	}

	final ConfigHolder cache;
	String key;
	ChangeListener listener;
	Bitmap bitmap;
}
