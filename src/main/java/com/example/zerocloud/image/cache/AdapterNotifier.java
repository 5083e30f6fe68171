/*
 * Connects the cache's change callback to a list adapter: each onChanged refreshes the BaseAdapter
 * passed to the constructor.
 */
package com.example.zerocloud.image.cache;

import android.widget.BaseAdapter;

class AdapterNotifier implements ChangeListener {
	final BaseAdapter adapter;
	final ConfigHolder cache;

	AdapterNotifier(ConfigHolder cache, BaseAdapter adapter) {
		this.cache = cache;
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}
}
