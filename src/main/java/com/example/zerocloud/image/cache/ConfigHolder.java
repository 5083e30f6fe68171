package com.example.zerocloud.image.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image cache of the picture grids: paths are decoded on one worker thread, kept as soft
 * references by path, and the adapter that asked is redrawn on the UI thread.
 */
public class ConfigHolder {

	volatile boolean running = true;
	final List taskQueue = Collections.synchronizedList(new ArrayList());
	final Map<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/** Kept for a path that decodes to nothing, so it is told apart from a reclaimed bitmap. */
	static final SoftReference<Bitmap> NOT_DECODED = new SoftReference<Bitmap>(null);
	/** Made on the thread that creates the holder (the main thread), so listeners run there. */
	Handler handler = new UiHandler(this);
	/** Index of the first path in the caller's list not yet queued by loadThumbnails/loadImages. */
	public int startIndex;
	/** Set while the grid flings; nothing new is queued then. */
	public boolean busy;
	private final LoadWorker worker = new LoadWorker(this);

	public ConfigHolder() {
		Thread thread = new Thread(worker, "image-cache");
		thread.setDaemon(true);
		thread.start();
	}

	public Bitmap getBitmap(String path) {
		SoftReference<Bitmap> ref = bitmapCache.get(path);
		return ref == null ? null : ref.get();
	}

	/**
	 * True for a path never decoded or whose bitmap the collector reclaimed. One that decoded to
	 * nothing is not queued again, or a bad file would be decoded on every redraw.
	 */
	private boolean needsDecode(String path) {
		SoftReference<Bitmap> ref = bitmapCache.get(path);
		return ref == null || ref != NOT_DECODED && ref.get() == null;
	}

	/** Returns the cached bitmap, or null after queuing its decode for the adapter. */
	public Bitmap loadBitmap(BaseAdapter adapter, String path) {
		Bitmap bitmap = getBitmap(path);
		if (needsDecode(path)) {
			enqueue(adapter, path);
			wakeWorker();
		}
		return bitmap;
	}

	/** Queues the paths from startIndex on; the list only grows, so earlier ones were queued already. */
	public void loadThumbnails(BaseAdapter adapter, List paths) {
		for (; startIndex < paths.size(); startIndex++) {
			String path = (String) paths.get(startIndex);
			if (needsDecode(path)) {
				enqueue(adapter, path);
			}
		}
		wakeWorker();
	}

	public void loadImages(BaseAdapter adapter, List paths) {
		if (!busy) {
			loadThumbnails(adapter, paths);
		}
	}

	private void enqueue(BaseAdapter adapter, String path) {
		CacheTask task = new CacheTask(this);
		task.key = path;
		task.listener = new AdapterNotifier(this, adapter);
		if (!taskQueue.contains(task)) {
			taskQueue.add(task);
		}
	}

	private void wakeWorker() {
		synchronized (worker) {
			worker.notify();
		}
	}
}
