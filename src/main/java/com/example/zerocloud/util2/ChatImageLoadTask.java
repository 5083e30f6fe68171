/*
 * Loads user avatars for the chat screen from a static queue shared by every instance of this
 * task. While the queue is empty the background loop sleeps 10 ms; otherwise it takes the next
 * entry and uses its revision as the user id. Each id is resolved through the shared memory map,
 * then the local database, then the server, and the server timestamp decides when a stored image
 * is downloaded again. Each entry ends by calling ChatActivity.instance.notifyRefresh directly
 * from the background thread.
 */
package com.example.zerocloud.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.media.Thumbnail;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChatImageLoadTask  extends AsyncTask {
	private long userId;
	long chatId;
	/**
	 * Same contactCache map that AdapterImageThread and ImageLoaderThread use.
	 */
	public static ConcurrentHashMap bitmapCache = UILApplication.contactCache;
	Bitmap bitmap;
	long cacheTime;
	DatabaseHelper cacheManager;
	private Context context;
	boolean busy = false;
	Bitmap loadedBitmap;
	/**
	 * Static and created by the first constructor call, so every task shares the same queue.
	 */
	static List pendingQueue;
	ChunkStatePacket bitmapRequest;
	private AvatarSize session;
	TimestampPacket timeRequest;
	Bitmap defaultBitmap;
	int count=0;
	public ChatImageLoadTask(long l,Context context,
			AvatarSize session){
		this.context = context;
		this.session = session;
		this.chatId = l;
		if (pendingQueue == null)
			this.pendingQueue = new ArrayList();
		this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head);
		this.cacheManager = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * pendingQueue must already exist, so a constructor has to run first; synchronizing on a null
	 * queue throws NullPointerException. Entries already queued (by equals) or whose revision is
	 * already cached are skipped.
	 */
	public static void addToQueue(FileDetail d) {
		synchronized (pendingQueue) {
			if (!pendingQueue.contains(d) && !bitmapCache.containsKey(d.revision))
				pendingQueue.add(d);
		}
	}

	/**
	 * Returns null instead of throwing when the queue is empty.
	 */
	public FileDetail poll() {
		FileDetail d = null;
		synchronized (pendingQueue) {
			if (pendingQueue.size() > 0) {
				d = (FileDetail) pendingQueue.get(0);
				pendingQueue.remove(0);
			}
		}
		return d;
	}
	@Override
	protected Object doInBackground(Object[] arg0) {
		return loadInBackground((List[])arg0);
	}
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((List[]) values);
	}

	protected Void loadInBackground(List... pages) {
		List l = pages[0];
		List instances = new ArrayList();
		// The loop has no exit, so doInBackground never returns.
		while (true) {
			if (pendingQueue.size() == 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}else {
				// Another task may poll the shared queue, so it can empty between the size check and poll.
				FileDetail d = poll();
				if (d == null)
					continue;
				busy = false;
				this.userId = d.getRevision();
			
				if (bitmapCache.containsKey(userId)) {
					bitmap = getCached(this.userId);
				} else {
					Thumbnail localThumbnail = cacheManager
							.getUserHead(userId);
					fetchTimestamp(userId);
					if (localThumbnail == null) {
						bitmap = downloadBitmap(userId);
					} else {
						bitmap = localThumbnail.getBitmap();
						if (localThumbnail.getTime() < cacheTime) {
							bitmap = downloadBitmap(userId);
						}
					}
					// A failed load caches the default head, so a later entry for the same id
					// takes the memory-map branch.
					if (bitmap == null)
						bitmapCache.put(userId, defaultBitmap);
					else
						bitmapCache.put(userId, bitmap);
				}
				instances.add(bitmap);
			
				ChatActivity.instance.notifyRefresh();
			}
		}
	}

	protected void updateProgress(List... files) {
			super.onProgressUpdate(files);
	}
	
	public Bitmap getCached(long userId) {
		return (Bitmap) bitmapCache.get(userId);
	}
	/**
	 * Downloads the image and saves its bytes with cacheTime, updating the database row if it
	 * exists and inserting it otherwise; an unsuccessful result or a null payload returns null.
	 */
	public Bitmap downloadBitmap(long l){
		ResultCode localResultCode = null;
		loadedBitmap = null;
		bitmapRequest = new ChunkStatePacket(l,session);
		
		try {
			localResultCode = UILApplication.session.getClient().execute(bitmapRequest);
		} catch (Exception e) {
			 e.printStackTrace();  
		}
		if(localResultCode != ResultCode.SUCCESS){
			Message localMessage1 = new Message();
			localMessage1.what = -1;
			localMessage1.obj = localResultCode;
		}else {
			byte[] b=bitmapRequest.payload;
			if(b==null)
				return loadedBitmap;
			loadedBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			try {
                if (this.cacheManager.hasUserHead(l)) {
                    this.cacheManager.updateUserHead(l, b, cacheTime);
                }else
                    this.cacheManager.insertUserHead(l, "", b, cacheTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		return loadedBitmap;
		
	}
	
	/**
	 * Only a successful request changes cacheTime, which the stale check in loadInBackground
	 * compares against.
	 */
	public void fetchTimestamp(long l){
		timeRequest = new TimestampPacket(l);
		ResultCode localResultCode = null;
		try {
			localResultCode = UILApplication.session.getClient().execute(timeRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (localResultCode != ResultCode.SUCCESS) {
			Message localMessage1 = new Message();
			localMessage1.what = -1;
			localMessage1.obj = localResultCode;
		} else {
			cacheTime = timeRequest.getTime().getTime();// 上次缓存时间
			Message localMessage2 = new Message();
			localMessage2.what = 2;
			localMessage2.obj = localResultCode;
			
		}
	}

}
