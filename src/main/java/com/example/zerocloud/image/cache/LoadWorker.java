package com.example.zerocloud.image.cache;

import android.graphics.Bitmap;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Background loop that decodes queued paths, caches soft references and posts results.
 */
class LoadWorker implements Runnable {
	final ConfigHolder cache;

	LoadWorker(ConfigHolder cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		while (cache.running) {
			// Drains the whole queue before waiting, so tasks queued during a pass are handled in
			// the same pass.
			while (cache.taskQueue.size() > 0) {
				CacheTask task = (CacheTask) cache.taskQueue.remove(0);
				task.bitmap = BitmapDecoder.decode(task.key);
				// A soft reference lets the bitmap be reclaimed under memory pressure; a path that
				// decodes to nothing is mapped to NOT_DECODED.
				cache.bitmapCache.put(task.key, task.bitmap == null ? ConfigHolder.NOT_DECODED
						: new SoftReference<Bitmap>(task.bitmap));
				// With no handler the bitmap is still cached, but no listener is told.
				if (cache.handler != null) {
					Message msg = cache.handler.obtainMessage();
					msg.obj = task;
					cache.handler.sendMessage(msg);
				}
			}

			// sleep until new tasks are queued
			synchronized (this) {
				try {
					// Only a notify on this worker instance ends the wait.
					if (cache.taskQueue.size() == 0) {
						this.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
