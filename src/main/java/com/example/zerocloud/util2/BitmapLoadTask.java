/*
 * For each item in the first list it is given, this background task verifies the group and records
 * its slot range. It then finds the group's head image in a memory map, in the local database or
 * on the server. A stored image older than the server timestamp is downloaded again and saved back
 * to the database. A refresh runnable is posted after every item, and once the list is done the
 * collected bitmaps are published as progress. Errors reach BitmapTaskHandler as what = -1
 * messages.
 */
package com.example.zerocloud.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.media.Thumbnail;
import com.example.zerocloud.packet.FileContent;
import com.example.zerocloud.packet.TimestampRecord;
import com.example.zerocloud.profile.AvatarSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapLoadTask extends AsyncTask
{
  private long pageId;
  /**
   * This class has its own map, separate from the contact cache that the avatar loaders share.
   */
  public static ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
  Bitmap bitmap;
  long cacheTime;
  DatabaseHelper cacheManager;
  Context context;
  boolean busy = false;
  Bitmap loadedBitmap;
  List pending;
  FileContent request;
  TimestampRecord timeRequest;
  private AvatarSize session;
  /**
   * Handler() binds to the Looper of the thread running this initializer, so the task must be
   * constructed on a thread with a Looper, normally the main thread.
   */
  private Handler handler = new BitmapTaskHandler(this);

  public BitmapLoadTask(Context context, AvatarSize session, List items)
  {
    this.context = context;
    this.session = session;
    this.pending = items;
    this.cacheManager = DatabaseHelper.getInstance(context);
  }

  protected Void loadPages(List[] pages)
  {
    List l = pages[0];
    List instances = new ArrayList();
    Iterator localIterator = l.iterator();
    while (true){
	      if (!localIterator.hasNext()){
	        // The list is published once, after the last item, and then null is returned; progress
	        // ends in updateProgress, whose AsyncTask base onProgressUpdate does nothing.
	        publishProgress(new List[] { instances });
	        return null;
	      }
	      ExtendedFileItem localExtendedFileItem = (ExtendedFileItem)localIterator.next();
	      this.busy = true;
	      // The item's size field is used as the id; items where it is 0 are skipped and add
	      // nothing to instances.
	      this.pageId = localExtendedFileItem.size;
	      if(this.pageId==0)
	    	  continue;
	      // fetchInfo runs for every nonzero item, even when its image is already in the memory
	      // map.
	      fetchInfo(this.pageId);
	      if (bitmapCache.containsKey(Long.valueOf(this.pageId))) {
	    	  this.bitmap = getCached(this.pageId);
	      }else{
	    	  Thumbnail localThumbnail = null;
	    	  try {
	    		  localThumbnail = this.cacheManager.getGroupHead(this.pageId);
	    	  }catch (Exception e) {
	    		  e.printStackTrace();
	    	  }
	    	  
	    	  fetchTimestamp(this.pageId);
	    	  if (localThumbnail == null){
	    		  this.bitmap = downloadBitmap(this.pageId);
	    	  }else{
	    		  
	    		  this.bitmap = localThumbnail.getBitmap();
	    		  if (localThumbnail.getTime() < this.cacheTime){
	    			  this.bitmap = downloadBitmap(this.pageId);
	    		  }
	    	  }
	          // There is no default image here: a null result is not cached, but null is still
	          // added to instances, so the list keeps one entry per nonzero item.
	          if (this.bitmap != null)
	            bitmapCache.put(Long.valueOf(this.pageId), this.bitmap);
	      }
	    	
	      instances.add(this.bitmap);
	      this.handler.post(new FragmentRefreshRunnable(this));
    }
  }

  public Bitmap getCached(long pathname)
  {
    return (Bitmap)bitmapCache.get(Long.valueOf(pathname));
  }

  public Bitmap downloadBitmap(long l){
		ResultCode localResultCode = null;
		loadedBitmap = null;
		request = new FileContent(l,session);
		
		try {
			localResultCode = UILApplication.session.getClient().execute(request);
		} catch (Exception e) {
			 e.printStackTrace();  
		}
		if(localResultCode != ResultCode.SUCCESS){
			Message localMessage1 = new Message();
            localMessage1.what = -1;
            localMessage1.obj = localResultCode;
            this.handler.sendMessage(localMessage1);
		}else {
			byte[] b=request.content;
			if(b==null)
				return loadedBitmap;
			loadedBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			try {
                if (this.cacheManager.hasGroup(l)) 
                    this.cacheManager.updateGroupHead(b, l, cacheTime);
                else
                    this.cacheManager.insertGroupHead(b, l, cacheTime);
            } catch (Exception e) {
            	e.printStackTrace();
            }
		}
		
		return loadedBitmap;
		
	}
  
  /**
   * Verifies the group first; a failure there is reported, but the slot query still runs. On
   * success the slot bounds are stored in the shared file cache under the id plus a suffix, e.g.
   * id 42 gives "42u" for end and "42s" for start.
   */
  public void fetchInfo(long l2) {
		
		checkSession(l2);

		try {	
			Slot slot = new Slot();
			ResultCode localResultCode = UILApplication.session.querySlot(l2,slot);
			if (localResultCode != ResultCode.SUCCESS) {
				Message localMessage = new Message();
				localMessage.what = -1;
				localMessage.obj = localResultCode;
				handler.sendMessage(localMessage);
			}else{
				UILApplication.fileCache.put(l2+"u", slot.end);

				UILApplication.fileCache.put(l2+"s", slot.start);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void checkSession(long l) {
		ResultCode localResultCode = null;
		try {
			localResultCode = UILApplication.session.verifyGroup(l);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (localResultCode != ResultCode.SUCCESS) {
			Message localMessage= new Message();
			localMessage.what = -1;
			localMessage.obj = localResultCode;
			handler.sendMessage(localMessage);}
	}

  /**
   * Same timestamp request as in the avatar loaders but built as a TimestampRecord; only a
   * successful result changes cacheTime.
   */
  public void fetchTimestamp(long l)
  {
    this.timeRequest = new TimestampRecord(l);
    ResultCode localResultCode = null;
    try
    {
      localResultCode = UILApplication.session.getClient().execute(
        this.timeRequest);
    } catch (Exception localException) {
      localException.printStackTrace();
    } 
    if (localResultCode == ResultCode.SUCCESS)
    {
      this.cacheTime = this.timeRequest.timestamp.getTime();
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

  /**
   * The params must be Lists, and only the first one is read.
   */
  protected Object doInBackground(Object[] arg0)
  {
	 return loadPages((List[])arg0);
  }

  protected void onProgressUpdate(Object[] values)
  {
    updateProgress((List[])values);
  }

  protected void updateProgress(List[] files)
  {
    super.onProgressUpdate(files);
  }
}
