/*
 * Loads avatar bitmaps for an adapter on a background thread, one id at a time from a queue. Each
 * id is looked up first in a memory map shared with the other avatar loaders, then in the local
 * database. The server's timestamp decides whether a stored image is stale and must be downloaded
 * again. Downloaded bytes are written back to the database, and the result, or a default image,
 * goes into the shared map. After each id, a runnable that refreshes the adapter is posted through
 * the handler, and failures reach the handler as what = -1 messages.
 */
package com.example.zerocloud.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.adapter.InvitedAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.media.Thumbnail;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterImageThread extends Thread
{
  /**
   * Points at UILApplication.contactCache, the same map that ChatImageLoadTask and
   * ImageLoaderThread use, so an avatar loaded by any of them is reused by all.
   */
  public static ConcurrentHashMap bitmapCache = UILApplication.contactCache;
  Bitmap bitmap;
  InvitedAdapter adapter;
  private TimestampPacket timeRequest;
  private List pending;
  private Bitmap defaultBitmap;
  private boolean running;
  private DatabaseHelper cacheManager;
  ChunkStatePacket bitmapRequest;
  private AvatarSize session;
  private Handler handler;
  private long itemId;
  private long cacheTime;
  private Bitmap loaded;

  public void stopLoading()
  {
    this.running = false;
  }

  /**
   * Takes the head of the queue under its lock; the queue must not be empty, because get(0) on an
   * empty list throws IndexOutOfBoundsException.
   */
  public long dequeue()
  {
    synchronized (this.pending)
    {
      CacheItem localCacheItem = (CacheItem)this.pending.get(0);
      this.pending.remove(0);
      return localCacheItem.getId();
    }
  }

  public void run()
  {
    super.run();
    while (true)
    {
      // run drains the queue once and then calls stopLoading, so the next pass returns and the
      // thread ends; running must already be true when the thread starts, or nothing is loaded.
      if (!this.running)
        return;
      while (this.pending.size() > 0)
      {
        this.itemId = dequeue();
        if (bitmapCache.containsKey(Long.valueOf(this.itemId)))
        {
          this.loaded = getCached(this.itemId);
        } else
        {
          Thumbnail localThumbnail = this.cacheManager
            .getUserHead(this.itemId);
          fetchTimestamp(this.itemId);
          if (localThumbnail == null)
          {
            this.loaded = downloadBitmap(this.itemId);
          } else
          {
            this.loaded = localThumbnail.getBitmap();
            // Example: a stored thumbnail with time 1000 and a server time of 2000 means the copy
            // is stale, so it is downloaded again.
            if (localThumbnail.getTime() < this.cacheTime)
              this.loaded = downloadBitmap(this.itemId);
          }
          // A failed load caches the default image, so a later entry for the same id takes the
          // memory-map branch instead of fetching again.
          if (this.loaded == null)
            bitmapCache.put(
              Long.valueOf(this.itemId),
              this.defaultBitmap);
          else
            bitmapCache.put(
              Long.valueOf(this.itemId),
              this.loaded);
        }
        this.handler.post(new AdapterRefreshRunnable(this));
      }
      stopLoading();
    }
  }

  public Bitmap getCached(long paramLong)
  {
    return (Bitmap)bitmapCache.get(Long.valueOf(paramLong));
  }

  /**
   * On success the server time goes into cacheTime, which the stale check and the database write
   * in downloadBitmap both use, and a what = 2 message is sent; otherwise what = -1 carries the
   * result code, which is null when execute threw.
   */
  public void fetchTimestamp(long paramLong)
  {
    this.timeRequest = new TimestampPacket(paramLong);
    ResultCode localResultCode = null;
    try
    {
      localResultCode = UILApplication.session.getClient().execute(
        this.timeRequest);
    } catch (Exception localException)
    {
      localException.printStackTrace();
    }
    if (localResultCode == ResultCode.SUCCESS)
    {
      this.cacheTime = this.timeRequest.time.getTime();
      Message localMessage2 = new Message();
      localMessage2.what = 2;
      localMessage2.obj = localResultCode;
      this.handler.sendMessage(localMessage2);
      return;
    }
    Message localMessage1 = new Message();
    localMessage1.what = -1;
    localMessage1.obj = localResultCode;
    this.handler.sendMessage(localMessage1);
  }

  public Bitmap downloadBitmap(long paramLong) {
		ResultCode localResultCode = null;
		bitmap = null;
		bitmapRequest = new ChunkStatePacket(paramLong,session);
		try {
			localResultCode = UILApplication.session.getClient().execute(bitmapRequest);
		} catch (Exception e) {
			 e.printStackTrace();  
		}
		// Any unsuccessful result, including a null left by an exception, is reported to the
		// handler and null is returned.
		if(localResultCode != ResultCode.SUCCESS){
			Message localMessage1 = new Message();
            localMessage1.what = -1;
            localMessage1.obj = localResultCode;
            this.handler.sendMessage(localMessage1);
		}else {
			byte[] b=bitmapRequest.payload;
			
			if(b==null)
				return bitmap;
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			try {
                // The raw bytes are stored with cacheTime even if decodeByteArray returned null
                // for them; the row is updated if it exists and inserted otherwise.
                if (this.cacheManager.hasUserHead(paramLong)) {
                    this.cacheManager.updateUserHead(paramLong, b, cacheTime);
                }else
                    this.cacheManager.insertUserHead(paramLong, "", b, cacheTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		return bitmap;
		
	} 
}
