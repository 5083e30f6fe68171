/*
 * List adapter for a group's shared files that also drives their downloads. The download button
 * queues an item in AppState.fileById under groupId. DownloadLoopRunnable, started by
 * startDownloads, takes the head of that queue and calls downloadItem, which writes to a temp
 * file, moves it into downloadDir and posts DownloadFinishedRunnable or dropHead to the handler.
 * Progress reaches currentItem through update, as an Observer of the task, and through
 * SpeedTimerTask, which polls every 50 ms and posts a redraw when the percent changes.
 * downloadIdle, currentItem and progress are the state these threads share.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.task.DownloadTask2;
import com.example.zerocloud.task.TimedTransferTask;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.ui.GroupSettingActivity;
import com.example.zerocloud.ui.TaskQueueThread2;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FileOps;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.view.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

@SuppressWarnings({"rawtypes", "unchecked"})
public class GroupShareAdapter extends BaseAdapter implements Observer {
	// ShareLink rows. They must be set with setItems before the list draws, because getCount reads
	// them.
	List items;
	Context context;
	// Head item taken by DownloadLoopRunnable. update and SpeedTimerTask write its progress
	// fields.
	ShareLink currentItem;
	DownloadTask2 downloadTask;
	private File shareDir;
	
	TimedTransferTask progressInfo;
	// progress is the percent drawn on the active row. latestProgress is the last value
	// SpeedTimerTask computed, and it is compared with progress to decide whether to redraw.
	int progress, latestProgress;
	// Extensions whose downloaded files are shown as a 90x90 thumbnail instead of a type icon.
	private List imageExtensions = new ArrayList();
	private boolean paused = false, autoRefresh = true;
	DatabaseHelper dbHelper;
	long groupId;
	private FileMetaRecord member;
	private AccountManager account;
	private boolean isAdmin = false;
	// True while no download runs. The loop takes a new head only when this is set.
	boolean downloadIdle = true;
	int selectedIndex = -1;
	// Folder for finished downloads, appDataDirAlt/userId/groupDown/, where each file is named by
	// its item's shareCode.
	String downloadDir;
	Handler handler = new GroupShareHandler(this);
	Timer speedTimer = new Timer();

	public GroupShareAdapter() {
		super();
	}

	// init must run after context and member are set, because it reads both.
	public GroupShareAdapter(Context context, FileMetaRecord member,
			TaskQueueThread2 queue) {
		super();
		this.context = context;
		this.member = member;
		init();
	}

	public void setItems(List items) {
		this.items = items;
	}

	private void init() {
		account = UILApplication.session;

		// groupId is read from the group held by GroupSettingActivity.
		groupId = GroupSettingActivity.group.size;
		dbHelper = DatabaseHelper.getInstance(context);

		imageExtensions.add("jpg");
		imageExtensions.add("png");
		imageExtensions.add("bmp");
		imageExtensions.add("jpeg");
		imageExtensions.add("gif");

		// Temp download files go in a per-user folder, which is created here so that
		// createTempFile has a directory.
		shareDir = new File(UILApplication.tempDir + "/"
				+ UILApplication.session.getUser().id);
		if (!shareDir.exists()) {
			shareDir.mkdirs();
		}
		
		downloadDir = UILApplication.appDataDirAlt + "/"+ UILApplication.session.getUser().id + "/groupDown/";
		
		// Creators and administrators count as admins.
		if (member.getBlock() == MemberRole.creator
				|| member.getBlock() == MemberRole.administrator) {
			isAdmin = true;
		}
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

	// Binds a row and reuses the holder kept in the view's tag. The size comes from visitTime and
	// the person text from expireTime.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupShareViewHolder holder;
		if (convertView == null) {
			holder = new GroupShareViewHolder(this);
			convertView = View.inflate(context, R.layout.groupshare_item, null);
			holder.downloadButton = (TextView) convertView
					.findViewById(R.id.groupshare_item_down);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.groupshare_item_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.groupshare_item_size);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.groupshare_item_iv);
			holder.personView = (TextView) convertView
					.findViewById(R.id.groupshare_item_person);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.groupshare_item_time);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.groupshare_item_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (GroupShareViewHolder) convertView.getTag();
		}
		String name = ((ShareLink) items.get(position)).shareCode;
		holder.nameView.setText(name);
		long fileSize = ((ShareLink) items.get(position)).visitTime;
		holder.sizeView.setText(FormatUtils.formatSize(fileSize));
		holder.personView
				.setText("" + ((ShareLink) items.get(position)).expireTime);
		holder.timeView.setText(DateFormatter2
				.formatMinute(((ShareLink) items.get(position))
						.createdDate));

		// A new listener is set on every bind, so a recycled view acts on its current position.
		holder.downloadButton.setOnClickListener(new DownloadClickListener2(
				this, position, holder));

		// Rows are matched to the active download by ownerId and fileId, so only that file's row
		// shows the live progress.
		if (currentItem != null
				&& ((ShareLink) items.get(position)).ownerId == currentItem.ownerId
				&& ((ShareLink) items.get(position)).fileId == currentItem.fileId) {
			if (holder.progressBar.getVisibility() != View.VISIBLE) {
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			// Sequence -1 means finished or dropped, so the bar hides and the button is enabled
			// again.
			if (((ShareLink) items.get(position)).sequence == -1) {
				// 处理完的任务
				if (holder.progressBar.getVisibility() == View.VISIBLE) {
					holder.progressBar.setVisibility(View.GONE);
				}
				holder.downloadButton.setEnabled(true);
			}
			holder.progressBar.setProgress(progress);
		} else {
			// For other rows, sequence 0 means queued and the bar shows. Any other value hides the
			// bar.
			if (((ShareLink) items.get(position)).sequence == 0) {
				if (holder.progressBar.getVisibility() != View.VISIBLE) {
					holder.progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (holder.progressBar.getVisibility() == View.VISIBLE) {
					holder.progressBar.setVisibility(View.GONE);
				}
				holder.downloadButton.setEnabled(true);
			}
		}
		// The icon is a drawable named file_<ext>, so photo.JPG looks up file_jpg. Names without a
		// dot get file_default, and an extension with no drawable (resID 0) leaves the view's
		// previous image.
		int extIndex = name.lastIndexOf(".");
		if (extIndex != -1) {

			String ext = name.substring(extIndex + 1).toLowerCase();
			Bitmap bmp = null;
			try {
				int resID = context.getResources().getIdentifier(
						"file_" + ext, "drawable", context.getPackageName());
				if (resID > 0) {
					if (imageExtensions.contains(ext)) {
						if (((ShareLink) items.get(position)).status == 1) {
							bmp = BitmapUtil.loadThumbnail(downloadDir
									+ ((ShareLink) items.get(position)).shareCode, 90, 90);
							// A downloaded image that cannot be decoded is treated as missing. Its
							// status goes back to 0 in the database and in memory, and the list
							// redraws.
							if (bmp == null) {
								dbHelper.updateGroupFileDown(((ShareLink) items.get(position)).fileId, ((ShareLink) items.get(position)).ownerId, 0);
								((ShareLink) items.get(position)).setStatus(0);
								this.notifyDataSetChanged();
								holder.icon.setImageResource(resID);
							} else {
								holder.icon.setImageBitmap(bmp);
							}
						} else {
							holder.icon.setImageResource(resID);
						}
					} else {
						if (((ShareLink) items.get(position)).status == 1) {
							File yuan = new File(downloadDir
									+ ((ShareLink) items.get(position)).shareCode);
							// A non-image file gets the same reset when it is gone from
							// downloadDir.
							if (!yuan.exists()) {
								dbHelper.updateGroupFileDown(((ShareLink) items.get(position)).fileId, ((ShareLink) items.get(position)).ownerId, 0);
								((ShareLink) items.get(position)).setStatus(0);
								this.notifyDataSetChanged();
							}
						}
						holder.icon.setImageResource(resID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.icon.setImageResource(R.drawable.file_default);
		}
		if (((ShareLink) items.get(position)).getStatus() == 1) {
			holder.downloadButton.setText("查看");
		} else {
			holder.downloadButton.setText("下载");
		}
		return convertView;
	}

	// Starts the queue loop thread and the progress timer. Each call adds another loop thread and
	// another timer task.
	public void startDownloads() {
		Thread t = new Thread(new DownloadLoopRunnable(this));
		t.start();
		
		startSpeedTimer();
	}

	// Runs on the loop thread. It downloads the item into a temp file in shareDir, and on success
	// moves it to downloadDir plus shareCode.
	public void downloadItem(ShareLink item) {
		File tmp = null;
		try {
			// The prefix is padded because createTempFile throws when it is shorter than 3
			// characters.
			tmp = File.createTempFile("dl_" + new File(item.shareCode).getName(), null,
					shareDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no temp file, the item is dropped from the queue so the loop can move on.
		if (tmp == null) {
			dropHead(item);
			return;
		}
		String localFilename = tmp.getPath();

		downloadTask = UILApplication.session.getTransferManager().createDownload(item,
				localFilename, null);

		downloadTask.addObserver(this);
		// errorCode and state are read only after awaitLatch returns.
		downloadTask.awaitLatch();

		ResultCode errCode = downloadTask.errorCode;
		// On failure the error code is sent to the handler as what = -1, and the item leaves the
		// queue without being marked downloaded, so downloadIdle is set again and the queue moves on.
		if (errCode != ResultCode.SUCCESS) {
			tmp.deleteOnExit();
			Message msg = new Message();
			msg.what = -1;
			msg.obj = errCode;
			handler.sendMessage(msg);
			dropHead(item);
		} else {
			// Only a Completed task posts the finishing runnable.
			if (downloadTask.state == TaskState.Completed) {

				// A shareCode that resolves outside downloadDir, such as ../x, is rejected. The
				// temp file is deleted and nothing is moved.
				if (resolveDownloadFile(item.shareCode) == null) {
					tmp.delete();
				} else if (FileOps.renameFile(tmp.getAbsolutePath(),
						downloadDir + item.shareCode)) {
					tmp.deleteOnExit();
					// Asks the media scanner to index the moved file.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.parse("file://" + downloadDir + item.shareCode)));
				}

				// Posted whether or not the move succeeded, so the queue advances in every
				// Completed case.
				handler.post(new DownloadFinishedRunnable(this, item));
			}
		}
	}

	// Takes the item off the head of the queue without marking it downloaded, and frees the loop.
	private void dropHead(final ShareLink item) {
		handler.post(new Runnable() {
			public void run() {
				item.sequence = -1;
				((List) AppState.fileById.get(Long.valueOf(groupId))).remove(0);
				notifyDataSetChanged();
				downloadIdle = true;
			}
		});
	}

	// Resolves the name against downloadDir in canonical form and returns null unless the result
	// lies strictly inside that folder. For example, a.txt passes, while ../a.txt or an empty name
	// fails. IO errors also return null.
	private File resolveDownloadFile(String name) {
		try {
			File base = new File(downloadDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Adding the separator stops a sibling folder such as groupDown2 from matching the
			// groupDown prefix.
			if (!target.getPath().startsWith(base.getPath() + File.separator)) {
				return null;
			}
			return target;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Observer callback from the download task, where arg1 is a TimedTransferTask. Password
	// receives the done/total text and description receives the speed.
	@Override
	public void update(Observable arg0, Object arg1) {
		if (arg1 != null) {
			progressInfo = (TimedTransferTask) arg1;
			currentItem.setPassword(FormatUtils.formatSize(progressInfo.bytesDone)+ "/"+ FormatUtils.formatSize(progressInfo.totalSize));
			// The percent is bytesDone*100/totalSize, so 512 of 2048 bytes gives 25. When
			// totalSize is 0 the task's own percent is used and progress is left unchanged.
			if (progressInfo.totalSize != 0L) {
				currentItem.setDownloadCount((int) (progressInfo.bytesDone * 100 / progressInfo.totalSize));
				progress = currentItem.getDownloadCount();
			} else {
				currentItem.setDownloadCount((int) progressInfo.getPercent());
			}
			currentItem.setDescription(FormatUtils.formatSpeed(progressInfo.speed));
		}
	}

	// Schedules a new SpeedTimerTask to run at once and then every 50 ms, creating the timer first
	// if it is null.
	final void startSpeedTimer() {
		if (speedTimer == null) {
			speedTimer = new Timer();

		}
		Log.i("share-speed","启动");
		speedTimer.schedule(new SpeedTimerTask(this),0L, 50L);
	}
}
