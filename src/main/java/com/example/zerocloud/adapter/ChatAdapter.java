/*
 * Binds a list of group chat entries to a ListView using four row layouts: file or text rows, each
 * in a left-hand or right-hand version. An entry gets the right-hand version when its
 * getRevision() equals the current user's id. getView reads each entry's share record and the
 * adapter's progress fields to choose between a progress bar, a download button, and a file icon
 * or thumbnail. downloadFile and saveFile each run a transfer through the session's transfer
 * manager. Each one waits on awaitLatch, moves the result under the per-user groupDown directory,
 * then posts an outcome code to the handler. refresh starts a poll thread and a 50 ms timer, and
 * update keeps the latest TimedTransferTask passed by the observed tasks.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.task.DownloadTask2;
import com.example.zerocloud.task.GroupTransferTask;
import com.example.zerocloud.task.TimedTransferTask;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.view.CircleImageView;
import com.example.zerocloud.view.ProgressBar;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.ChatImageLoadTask;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FileOps;
import com.example.zerocloud.util2.FormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class ChatAdapter extends BaseAdapter implements Observer{
	/**
	 * Group the rows belong to; it is passed to createGroupTask in downloadFile and returned by
	 * getGroupId.
	 */
	long groupId;
	/**
	 * Read once at construction; getItemViewType compares each entry's getRevision() with it to
	 * pick the right-hand types.
	 */
	private long userId;
	Context context;
	/**
	 * Backing list of FileDetail entries; updateItems refills this same instance under its own
	 * lock instead of replacing it.
	 */
	List items=null;
	
	boolean ready=true;
	boolean active=true;
	
	/**
	 * Holds lowercase suffixes only; getView lowercases the file suffix before calling contains,
	 * so "JPG" matches "jpg".
	 */
	private List imageSuffixes=new ArrayList();
	private List videoSuffixes=new ArrayList();
	/**
	 * Receives outcome messages: downloadFile posts 2 (done) or 4 (failed), and saveFile posts 3
	 * (done, with the record in obj) or 5 (failed).
	 */
	Handler handler=new TransferHandler(this);
	/**
	 * Final home of finished files; it ends in a slash so downloadTarget can append a bare file
	 * name.
	 */
	private String downloadPath;
	/**
	 * Per-user temp directory where saveFile creates the partial file before renaming it into
	 * downloadPath.
	 */
	private File downloadDir;
	GroupTransferTask downloadTask;
	/**
	 * getView shows rightProgress or leftProgress only on the row whose share record equals the
	 * matching field; both fields start as empty ShareLink objects.
	 */
	ShareLink rightDownloadingItem=new ShareLink();
	ShareLink leftDownloadingItem=new ShareLink();
	DownloadTask2 saveTask;
	/**
	 * Latest TimedTransferTask handed to update; it stays null until the first non-null
	 * notification.
	 */
	TimedTransferTask transferState;
	/**
	 * At most one timer exists at a time, because startRefreshTimer cancels the previous one
	 * before creating the next.
	 */
	Timer refreshTimer=null;
	int rightProgress=0;
	int leftProgress=0;
	/**
	 * Overwritten on every getView call, so it holds the entry of the row bound most recently.
	 */
	FileDetail currentItem;
	private ShareLink rightItem;
	private ShareLink leftItem;
	/**
	 * getView uses this helper to reset a file's downloaded flag to 0 when the local copy has
	 * disappeared.
	 */
	DatabaseHelper thumbnailCache;
	
	/**
	 * Keeps the list by reference. The session's current user must already be set, because the id
	 * and both per-user paths are derived from it.
	 */
	public ChatAdapter(Context context,List items,long groupId){
		this.context=context;
		this.items=items;
		this.groupId=groupId;
		this.userId=UILApplication.session.getCurrentUser().id;
		initFileTypes();
		thumbnailCache=DatabaseHelper.getInstance(context);
		downloadDir=new File(UILApplication.tempDir+"/"+UILApplication.session.getCurrentUser().id);
		if(!downloadDir.exists()){
			downloadDir.mkdirs();
		}
		downloadPath=UILApplication.appDataDirAlt+"/"+UILApplication.session.getCurrentUser().id+"/groupDown/";
	}
	
	private void initFileTypes(){
		imageSuffixes.add("jpeg");
		imageSuffixes.add("jpg");
		imageSuffixes.add("png");
		imageSuffixes.add("gif");
		imageSuffixes.add("bmp");
		videoSuffixes.add("rmvb");
		videoSuffixes.add("mp4");
		videoSuffixes.add("mov");
		videoSuffixes.add("rm");
		videoSuffixes.add("avi");
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must cover the 0–3 range that getItemViewType returns, so ListView only hands back a
	 * convertView inflated for the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	 /**
	  * Entries whose getRevision() equals userId get types 1 and 3; all others get 0 and 2. A
	  * GroupMessage quota selects a text row (2 or 3), and any other quota a file row (0 or 1).
	  * Example: an entry from another id with a non-GroupMessage quota gives 0, the left file
	  * layout.
	  */
	 @Override
     public int getItemViewType(int position) {
         FileDetail item = (FileDetail)items.get(position);
         if(item.getRevision()==userId){
        	 if(item.getQuota()==MessageType.GroupMessage){
        		return 3; 
        	 }else{
        		return 1;
        	 }
         }else{
        	 if(item.getQuota()==MessageType.GroupMessage){
        		return 2; 
        	 }else{
        		return 0;
        	 }
         }
     }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		currentItem=(FileDetail)items.get(position);
		int type=getItemViewType(position);
		// A recycled convertView always comes from the same view type, so its tag holds a holder
		// whose fields were set for that type; fields used only by other types stay null.
		if(convertView==null){
			holder=new ChatViewHolder(this);
			switch(type){
			 // Only the left file layout looks up downloadView, so every other holder leaves it
			 // null.
			 case 0:
				 convertView=View.inflate(context, R.layout.chat_item_left, null);
				 holder.timeView=(TextView)convertView.findViewById(R.id.chat_time);
				 holder.headView=(CircleImageView)convertView.findViewById(R.id.chat_left_head);
				 holder.usernameView=(TextView)convertView.findViewById(R.id.chat_left_username);
				 holder.fileTypeView=(ImageView)convertView.findViewById(R.id.chat_left_filetype);
				 holder.fileNameView=(TextView)convertView.findViewById(R.id.chat_left_filename2);
				 holder.fileSizeView=(TextView)convertView.findViewById(R.id.chat_left_size2);
				 holder.progressBar=(ProgressBar)convertView.findViewById(R.id.chat_left_progressBar);
				 holder.downloadView=(ImageView)convertView.findViewById(R.id.chat_left_down);
				 break;
			 case 1:
				convertView=View.inflate(context, R.layout.chat_item_right, null);
				holder.timeView=(TextView)convertView.findViewById(R.id.chat_time);
				holder.headView=(CircleImageView)convertView.findViewById(R.id.chat_right_head);
				holder.usernameView=(TextView)convertView.findViewById(R.id.chat_left_username);
				holder.fileTypeView=(ImageView)convertView.findViewById(R.id.chat_right_filetype);
				holder.fileNameView=(TextView)convertView.findViewById(R.id.chat_right_filename2);
				holder.progressBar=(ProgressBar)convertView.findViewById(R.id.chat_right_progressBar1);
				holder.fileSizeView=(TextView)convertView.findViewById(R.id.chat_right_size2);
				break;
			 case 2:
				convertView=View.inflate(context, R.layout.chat_item_leftmsg, null);
				holder.timeView=(TextView)convertView.findViewById(R.id.chat_time);
				holder.spinnerView=(android.widget.ProgressBar)convertView.findViewById(R.id.chat_left_pro);
				holder.headView=(CircleImageView)convertView.findViewById(R.id.chat_left_head);
				holder.usernameView=(TextView)convertView.findViewById(R.id.chat_left_username);
				holder.messageView=(TextView)convertView.findViewById(R.id.chat_left_msg);
				break;
			 case 3:
				convertView=View.inflate(context, R.layout.chat_item_rightmsg, null);
				holder.timeView=(TextView)convertView.findViewById(R.id.chat_time);
				holder.spinnerView=(android.widget.ProgressBar)convertView.findViewById(R.id.chat_right_pro);
				holder.headView=(CircleImageView)convertView.findViewById(R.id.chat_right_head);
				holder.usernameView=(TextView)convertView.findViewById(R.id.chat_left_username);
				holder.messageView=(TextView)convertView.findViewById(R.id.chat_right_msg);
			 }
			convertView.setTag(holder);
		}else{
			holder=(ChatViewHolder)convertView.getTag();
		}
		//加载头像
		holder.headView.setOnClickListener(new GroupUserClickListener(this,position));
		// Avatars are cached by getRevision(). On a miss the entry is queued for loading, and the
		// head view is not changed here.
		Bitmap bmp=(Bitmap)ChatImageLoadTask.bitmapCache.get(currentItem.getRevision());
		if(bmp!=null){
			holder.headView.setImageBitmap(bmp);
		}else{
			ChatImageLoadTask.addToQueue(currentItem);
		}
		// Only entries with getFileType() 1 show the minute-resolution time; the others use GONE,
		// so no space is reserved for it.
		if(currentItem.getFileType()==1){
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(DateFormatter2.formatMinute(currentItem.getModified()));
		}else{
			holder.timeView.setVisibility(View.GONE);
		}
		String name=null;//发送方的显示昵称
		switch(type){
		case 0://左边文件信息
			name=currentItem.getRemark();
			holder.usernameView.setText(name);
			// In file rows, the share record's shareCode is shown as the name and its visitTime is
			// formatted as the size.
			leftItem=currentItem.getShare();
			name=leftItem.shareCode;
			long s=leftItem.visitTime;
			holder.fileNameView.setText(name);
			holder.fileSizeView.setText(FormatUtils.formatSize(s));
			//实时变化
			if(leftItem.passwordProtected&&currentItem.getShare().equals(leftDownloadingItem)){
				holder.downloadView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(leftProgress);
			}else if(leftItem.passwordProtected){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.downloadView.setVisibility(View.GONE);
				holder.progressBar.setProgress(0);
			}else{
				if(leftItem.status==1){//已下载
					holder.downloadView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
				}else{
					holder.downloadView.setVisibility(View.VISIBLE);
					holder.progressBar.setVisibility(View.GONE);
				}
			}
			// The text after the last dot is lowercased and looked up as drawable "file_"+suffix,
			// and getIdentifier returns 0 when none exists. Example: "Report.PDF" looks up
			// file_pdf, while a name with no dot goes straight to file_default.
			int dot=name.lastIndexOf(".");
			if(dot!=-1){
				String suffix=name.substring(dot+1).toLowerCase();
				try{
					int i=context.getResources().getIdentifier("file_"+suffix, "drawable", context.getPackageName());
					if(i>0){
						// For a file marked downloaded, the local copy is checked first. If it is
						// gone, the database flag and status are reset to 0 and the method returns
						// early with the type icon. The notifyDataSetChanged call then rebinds the
						// row, which now shows the download button.
						if(leftItem.status==1){
							leftItem.passwordProtected=false;
							File f=new File(downloadTarget(leftItem.shareCode));
							if(!f.exists()){
								thumbnailCache.updateGroupFileDown(leftItem.fileId, leftItem.ownerId, 0);
								leftItem.status=0;
								this.notifyDataSetChanged();
								holder.fileTypeView.setImageResource(i);
								return convertView;
							}
							// A downloaded image or video shows an 80x80 thumbnail of the local
							// copy instead of the type icon.
							if(imageSuffixes.contains(suffix)){
								Bitmap b=BitmapUtil.getOrLoadThumbnail(downloadTarget(leftItem.shareCode), 80, 80);
								holder.fileTypeView.setImageBitmap(b);
							}else if(videoSuffixes.contains(suffix)){
								Bitmap b=BitmapUtil.getOrLoadVideoThumbnail(downloadTarget(leftItem.shareCode), 80, 80, MediaStore.Video.Thumbnails.MICRO_KIND);
								holder.fileTypeView.setImageBitmap(b);
							}else{
								holder.fileTypeView.setImageResource(i);
							}
						}else{
							holder.fileTypeView.setImageResource(i);
						}
					}else{
						holder.fileTypeView.setImageResource(R.drawable.file_default);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				holder.fileTypeView.setImageResource(R.drawable.file_default);
			}
			break;
		case 1://右边文件信息
			rightItem=currentItem.getShare();
			String rName=rightItem.shareCode;
			long rs=rightItem.visitTime;
			holder.fileNameView.setText(rName);
			holder.fileSizeView.setText(FormatUtils.formatSize(rs));
			// Follows the same ordering rule as the left side, keyed on publicShare and
			// rightDownloadingItem; this layout has no download button.
			if(rightItem.publicShare&&rightItem.equals(rightDownloadingItem)){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(rightProgress);
			}else if(rightItem.publicShare){
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(0);
			}else{
				holder.progressBar.setVisibility(View.GONE);
			}
			int d=rName.lastIndexOf(".");
			if(d!=-1){
				String suffix=rName.substring(d+1).toLowerCase();
				try{
					int i=context.getResources().getIdentifier("file_"+suffix, "drawable", context.getPackageName());
					if(i>0){
						// Previews come from rightItem.getTitle(), which downloadFile points at
						// the copy under downloadPath once copying succeeds. A null image
						// thumbnail falls back to the type icon.
						if(imageSuffixes.contains(suffix)){
							try{
								Bitmap b=BitmapUtil.getOrLoadThumbnail(rightItem.getTitle(), 80, 80);
								if(b!=null){
									holder.fileTypeView.setImageBitmap(b);
								}else{
									holder.fileTypeView.setImageResource(i);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(videoSuffixes.contains(suffix)){
							try{
								Bitmap b=BitmapUtil.getOrLoadVideoThumbnail(rightItem.getTitle(), 80, 80, MediaStore.Video.Thumbnails.MICRO_KIND);
								holder.fileTypeView.setImageBitmap(b);
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							holder.fileTypeView.setImageResource(i);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				holder.fileTypeView.setImageResource(R.drawable.file_default);
			}
			break;
		case 2://左边消息
			name=currentItem.getRemark();
			holder.usernameView.setText(name);
			String msg="";
			try{
				// Text rows carry their body as UTF-8 bytes in the thumbnail field; if decoding
				// throws, the row shows an empty string.
				msg = new String(currentItem.thumbnail,"UTF-8");
			}catch(Exception e){
				e.printStackTrace();
			}
			// A size of -1 shows the spinner. INVISIBLE keeps the spinner's space, so the row
			// layout does not shift when it hides.
			if(currentItem.getSize()==-1){
				holder.spinnerView.setVisibility(View.VISIBLE);
			}else{
				holder.spinnerView.setVisibility(View.INVISIBLE);
			}
			holder.messageView.setText(msg);
			break;
		case 3://右边消息
			String msg2="";
			try{
				msg2 = new String(currentItem.thumbnail,"UTF-8");
			}catch(Exception e){
				e.printStackTrace();
			}
			if(currentItem.getSize()==-1){
				holder.spinnerView.setVisibility(View.VISIBLE);
			}else{
				holder.spinnerView.setVisibility(View.INVISIBLE);
			}
			holder.messageView.setText(msg2);
		}
		return convertView;
	}
	
	/**
	 * Each call starts another DownloadPollTask thread, while the progress timer is replaced
	 * rather than added.
	 */
	public void refresh(){
		 new Thread(new DownloadPollTask(this)).start();
         startRefreshTimer();
	}
	
	/**
	 * Reads errorCode and state only after awaitLatch returns. Completed: the file at getTitle()
	 * is copied to downloadTarget(shareCode), title switches to the copy only if copying
	 * succeeded, and message 2 is posted. Failed: message 4 is posted. Any other state posts
	 * nothing.
	 */
	public void downloadFile(ShareLink record){
		downloadTask=UILApplication.session.getTransferManager().createGroupTask(record.getTitle(),groupId,null);
		downloadTask.addObserver(this);
		downloadTask.awaitLatch();
		ResultCode errorCode=downloadTask.errorCode;
		// These fields are cleared before any message is posted, so whatever the handler does with
		// the message already sees the row as idle.
		record.publicShare=false;
		rightProgress=0;
		if(downloadTask.state==TaskState.Completed){
			record.sequence=-1;
			//移到指定目录
			String dstName=downloadTarget(record.shareCode);
			boolean b=FileOps.copyFile(record.getTitle(), dstName);
			if(b){
				record.title=dstName;
			}
			Message msg=new Message();
			msg.what=2;
			handler.sendMessage(msg);
		}else if(downloadTask.state==TaskState.Failed){
			record.sequence=-1;
			Message msg=new Message();
			msg.what=4;
			handler.sendMessage(msg);
			Log.i("transactionID", "任务失败: ");
		}
	}
	
	/**
	 * Downloads a left-side file into a temp file under downloadDir, then renames it to
	 * downloadTarget(shareCode). Every exit clears passwordProtected and leftProgress. Failures
	 * post message 5: the temp file was not created, errorCode is not SUCCESS, or the state is
	 * Failed. Success sets status 1 and posts 3 with the record. A SUCCESS code with any other
	 * state posts nothing.
	 */
	public void saveFile(ShareLink record){
		File destFile = null;
		try {  
			// The file name is used as the prefix, padded because createTempFile throws when the
			// prefix is shorter than 3 characters.
			destFile = File.createTempFile("dl_" + new File(record.shareCode).getName(), null,downloadDir);  
		} catch (IOException e) {  
			e.printStackTrace();  
		}
		if(destFile==null){
			record.passwordProtected=false;
			leftProgress=0;
			record.sequence=-1;
			Message msg=new Message();//通知UI
			msg.what=5;
			handler.sendMessage(msg);
			return;
		}
		String tempPath=destFile.getPath();
		saveTask=UILApplication.session.getTransferManager().createDownloadTask(record,tempPath,null);
		saveTask.addObserver(this);
		saveTask.awaitLatch();
		ResultCode errorCode=saveTask.errorCode;
		record.passwordProtected=false;
		leftProgress=0;
		//移到指定目录
		if(errorCode!=ResultCode.SUCCESS){   
			destFile.deleteOnExit();
			record.sequence=-1;
			Message msg=new Message();//通知UI
			msg.what=5;
			handler.sendMessage(msg);
		}else if(saveTask.state==TaskState.Completed){//下载完成
			String dstName=downloadTarget(record.shareCode);
			if(FileOps.renameFile(destFile.getAbsolutePath(), dstName)){
				destFile.deleteOnExit();
				// The media scanner broadcast is sent only after a successful rename, since only
				// then does a file exist at dstName.
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +dstName)));//扫描新增图片
			}
			record.sequence=-1;
			// Status 1 is what getView treats as downloaded, and getView rechecks that the file
			// still exists at each bind.
			record.status=1;
			Message msg=new Message();//通知UI
			msg.what=3;
			msg.obj=record;
			handler.sendMessage(msg);
		}else if(saveTask.state==TaskState.Failed){
			record.sequence=-1;
			Message msg=new Message();//通知UI
			msg.what=5;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Called by the transfer tasks this adapter registered with; a null argument leaves the
	 * previous snapshot in place.
	 */
	@Override
	public void update(Observable o, Object arg){
		if(arg!=null){
			transferState= (TimedTransferTask) arg;
		}
	}
	
	public long getGroupId(){
		return groupId;
	}
	
	/**
	 * Replaces the contents in place under the list's monitor, so the list the caller passed in
	 * stays the adapter's list; an empty argument clears all rows.
	 */
	public void updateItems(List list){
		synchronized(items){
			items.clear();
			items.addAll(list);
			ChatAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Cancelling first keeps a single ProgressUpdateTask running, with no initial delay and a 50
	 * ms period. A cancelled Timer cannot be rescheduled, so a new one is built each time.
	 */
	private void startRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new ProgressUpdateTask(this),0,50);
	}
	
	/**
	 * Keeps only the last path segment. Example: with downloadPath ".../7/groupDown/" and
	 * "dir/a.jpg", the result is ".../7/groupDown/a.jpg". Two shares with the same file name map
	 * to the same target.
	 */
	private String downloadTarget(String fileName){
		return downloadPath+new File(fileName).getName();
	}
	
	/**
	 * Linear scan of the session's transfer records. Returns the first record whose getOwnerId()
	 * equals id, or null when none does.
	 */
	FileMetaRecord findItemById(long id){
		Iterator<FileMetaRecord>i=UILApplication.session.transferRecords.iterator();
		FileMetaRecord item;
		while(i.hasNext()){
			item=i.next();
			if(item.getOwnerId()==id){
				return item;
			}
		}
		return null;
	}

}
