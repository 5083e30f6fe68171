/*
 * Loads member avatars for the group screens on a background thread, from its own queue of
 * FileMetaRecord entries. startLoading must be called before the thread starts. run then drains
 * the queue once, resolving each id through the shared memory map, then the local database, then
 * the server, and the server timestamp decides when a stored image is fetched again. After every
 * id it posts a GroupRefreshRunnable through ImageLoaderHandler, which also receives the what = -1
 * failure messages.
 */
package com.example.zerocloud.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.media.Thumbnail;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoaderThread extends Thread
{
    /**
     * Same contactCache map that AdapterImageThread and ChatImageLoadTask use, so loads are shared
     * among them.
     */
    public static ConcurrentHashMap bitmapCache = UILApplication.contactCache;
    Bitmap bitmap;
    Context context;
    private TimestampPacket timeRequest;
    private List pending;
    private Bitmap defaultBitmap;
    private boolean finished = false; // 完成
    private boolean running = false; // 运行

    private DatabaseHelper cacheManager;
    ChunkStatePacket request;
    private AvatarSize session;
    private Handler handler;
    private long userId;
    private Bitmap loaded;
    private long cacheTime;
    private long itemId;
    /**
     * Selects the screen GroupRefreshRunnable refreshes: 0 is group settings, and any other value
     * is the group users list.
     */
    int type;// 启动类型 0 是群 1是好友群员加载

    public ImageLoaderThread(Context context, AvatarSize session, long userId, int type)
    {
        // Handler binds to the Looper of the constructing thread, so this must be constructed on
        // the main thread or another thread with a Looper.
        this.handler = new ImageLoaderHandler(this);
        this.context = context;
        this.session = session;
        this.userId = userId;
        this.type = type;
        this.pending = new ArrayList();
        this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head);
        this.cacheManager = DatabaseHelper.getInstance(context);
    }

    /**
     * Holds the queue lock for the whole batch and skips records already queued (by equals) or
     * whose id is already in the memory map.
     */
    public void enqueueAll(List cacheItems)
    {
    	synchronized (this.pending)
    	{
    		Iterator localIterator = cacheItems.iterator();
			while (true)
			{
				if (!localIterator.hasNext())
				{
					return;
				}
				FileMetaRecord localRecord = (FileMetaRecord) localIterator.next();
				if ((!this.pending.contains(localRecord))
						&& (!ImageLoaderThread.bitmapCache.containsKey(Long
								.valueOf(localRecord.id)))) {
					this.pending.add(localRecord);
				}
			}
        }
    }

    /**
     * Adds without those checks, so duplicates and already cached ids can be queued.
     */
    public void enqueue(FileMetaRecord record)
    {
        synchronized (this.pending)
        {
            this.pending.add(record);
        }
    }

    public void startLoading()
    {
        this.running = true;
    }

    public void stopLoading()
    {
        this.running = false;
    }

    /**
     * The queue must not be empty, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public long dequeue()
    {
        synchronized (this.pending)
        {
            long id = ((FileMetaRecord) this.pending.get(0)).id;
            this.pending.remove(0);
            return id;
        }
    }

    public void run()
    {
        super.run();
        while (true)
        {
            // running starts false, so without startLoading the thread returns at once. After one
            // drain, stopLoading ends the thread, and a finished Thread cannot be started again,
            // so new work needs a new instance.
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
                        // Example: a stored time of 1000 against a server time of 2000 triggers a
                        // fresh download.
                        if (localThumbnail.getTime() < this.cacheTime)
                            this.loaded = downloadBitmap(this.itemId);
                    }
                    // A failure caches the default head, so enqueueAll skips that id afterwards.
                    if (this.loaded == null)
                        bitmapCache.put(
                                Long.valueOf(this.itemId),
                                this.defaultBitmap);
                    else
                        bitmapCache.put(
                                Long.valueOf(this.itemId),
                                this.loaded);
                }
                this.handler.post(new GroupRefreshRunnable(this));
            }
            stopLoading();
        }
    }

    public Bitmap getCached(long paramLong)
    {
        return (Bitmap) bitmapCache.get(Long.valueOf(paramLong));
    }

    /**
     * On success the server time goes into cacheTime, for the stale check and the database write,
     * and what = 2 is sent, which ImageLoaderHandler ignores. On failure what = -1 is sent with
     * the code, which is null if execute threw.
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

    public Bitmap downloadBitmap(long l){
		ResultCode localResultCode = null;
		bitmap = null;
		request = new ChunkStatePacket(l,session);
		
		try {
			localResultCode = UILApplication.session.getClient().execute(request);
		} catch (Exception e) {
			 e.printStackTrace();  
		}
		// Any unsuccessful result is reported and null is returned; a null payload also returns
		// null.
		if(localResultCode != ResultCode.SUCCESS){
			Message localMessage1 = new Message();
            localMessage1.what = -1;
            localMessage1.obj = localResultCode;
            this.handler.sendMessage(localMessage1);
		}else {
			byte[] b=request.payload;
			if(b==null)
				return bitmap;
			// The raw bytes are stored with cacheTime, updating the row if one exists and
			// inserting it otherwise; a database error is only printed.
			bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			try {
                if (this.cacheManager.hasUserHead(l)) {
                    this.cacheManager.updateUserHead(l, b, cacheTime);
                }else
                    this.cacheManager.insertUserHead(l, "", b, cacheTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	
		return bitmap;	
	} 
}
