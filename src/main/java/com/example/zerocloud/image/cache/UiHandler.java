/*
 * Takes messages whose obj is a CacheTask and calls that task's listener on the thread of the
 * looper this handler is bound to.
 */
package com.example.zerocloud.image.cache;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

	final ConfigHolder cache;

	UiHandler(ConfigHolder cache) {
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
		CacheTask task = (CacheTask) msg.obj;
		task.listener.onChanged();
	}

}
