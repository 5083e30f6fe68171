/*
 * Callback run when a cached image request has been handled.
 */
package com.example.zerocloud.image.cache;

public interface ChangeListener {
	void onChanged();
}
