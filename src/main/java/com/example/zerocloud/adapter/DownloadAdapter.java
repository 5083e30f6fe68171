package com.example.zerocloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.task.FileTransferTask;
import com.example.zerocloud.task.TimedTransferTask;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.util2.FileOps;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.view.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * 下载适配器
 */
public class DownloadAdapter extends BaseAdapter implements Observer {
	Context context;
	File downloadDir; // 临时目录
	String saveDir; // 下载保存目录
	FileTransferTask downloader; // 当前下载任务
	CloudFile currentItem; // 当前下载对象
	/**
	 * The worker starts the next queued item only while this is true. It is cleared when an item
	 * is taken and set again by the handler after each result message.
	 */
	boolean idle = true; // 空闲标志
	int failCount = 0; // 下载失败计数
	int pendingCount = 0;
	Handler handler = new DownloadHandler(this); // 消息处理器
	Timer timer = null; // 定时器
	TimedTransferTask progressEvent; // 下载事件
	DatabaseHelper dbHelper;
	/**
	 * lastPercent and tickCount let ProgressTask skip list refreshes while the percent is
	 * unchanged.
	 */
	int lastPercent = 0; // 上次下载进度
	int tickCount = 0; // 定时器时间计数

	String[] downloadPaths = UILApplication.fileExtensions;
	
	// 是否显示下载状态
	boolean showState = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            应用上下文
	 */
	public DownloadAdapter(Context context) {
		super();
		this.context = context;
		dbHelper = DatabaseHelper.getInstance(context);
		// Temp files go in a per-user directory. It is created up front because
		// File.createTempFile needs the directory to exist.
		downloadDir = new File(UILApplication.tempDir + "/" + UILApplication.session.getUser().userId);
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		// saveDir ends with "/", so file names are appended to it directly.
		saveDir = UILApplication.appDataDirAlt + "/" + UILApplication.session.getUser().userId + "/" + "personDown/";
	}

	@Override
	public int getCount() {
		// Rows mirror the shared queue. Index 0 is the item the worker is downloading, and the
		// handler removes it when done.
		return AppState.completedTasks.size();
	}

	@Override
	public Object getItem(int position) {
		return AppState.completedTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CloudFile item = (CloudFile) AppState.completedTasks.get(position);
		DownloadViewHolder holder = null;
		if (convertView == null) {
			holder = new DownloadViewHolder(this);
			convertView = View.inflate(context, R.layout.progress_down, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.file_name);
			holder.comView = (TextView) convertView.findViewById(R.id.file_com);
			holder.speedView = (TextView) convertView.findViewById(R.id.file_speed);
			holder.animView = (ImageView) convertView.findViewById(R.id.anim_down);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
			holder.progressBar.setTextIsDisplayable(false);
			holder.animation = (AnimationDrawable) holder.animView.getDrawable();
			holder.stateLayout = (FrameLayout) convertView.findViewById(R.id.down_state);
			convertView.setTag(holder);
		}else{
			holder = (DownloadViewHolder) convertView.getTag();
		}
		
		if(showState){
			holder.stateLayout.setVisibility(View.VISIBLE);
		}else{
			holder.stateLayout.setVisibility(View.GONE);
		}
		
		final String name = item.name.trim();
		holder.nameView.setText(name);
		
		// Only the active item shows live progress. Its permissions, cachePath and thumbnailUrl
		// fields hold the percent, the size text and the speed text.
		if (AppState.completedTasks.get(position).equals(currentItem)) {
			if (!holder.animation.isRunning()) {
				holder.animation.start();
			}
			holder.progressBar.setProgress(currentItem.getPermissions());
			holder.comView.setText(currentItem.getCachePath());
			holder.speedView.setText(currentItem.getThumbnailUrl());
		} else {
			holder.animation.stop();
			holder.comView.setText("获取中···");
			holder.speedView.setText("");
			holder.progressBar.setProgress(0);
		}
		
		// The icon is chosen by extension, so "a.PDF" looks up drawable file_pdf. getIdentifier
		// returns 0 for unknown names, so the recycled view keeps its old icon.
		int index = name.lastIndexOf(".");
		if (index != -1) {
			String extension = name.substring(index + 1).toLowerCase();
			try {
				int resId = context.getResources().getIdentifier("file_" + extension, "drawable", context.getPackageName());
				if (resId > 0) {
					holder.icon.setImageResource(resId);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			holder.icon.setImageResource(R.drawable.file_default);
		}
		return convertView;
	}

	/**
	 * 开启下载后台进程
	 */
	public void startWorker() {
		// The worker polls the queue on its own thread. The timer refreshes progress every 50 ms.
		new Thread(new DownloadWorker(this)).start();
		startTimer();
	}

	/**
	 * 下载文件(子线程)
	 * 
	 * @param object
	 *            文件对象
	 */
	public void downloadItem(CloudFile object) {
		// Runs on the worker thread. The result is read as soon as start() returns. Each handled
		// outcome posts a message that sets idle back.
		ResultCode result = null;
		File temp = null;
		CloudFile fileObject = object;
		try {
			// A null suffix gives a ".tmp" name. The prefix is padded because a prefix shorter
			// than three characters throws IllegalArgumentException.
			temp = File.createTempFile("dl_" + fileObject.name, null, downloadDir);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (temp == null) {
			object.selected = false;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = -1;
			this.handler.sendMessage(msg);
			return;
		}
		String tempPath = temp.getPath();
		// 创建下载任务
		downloader = UILApplication.session.getTaskManager().createTask("WP", fileObject, tempPath,
				null);
		// 加入观察者模式
		downloader.addObserver(this);
		// 开始下载
		downloader.start();

		result = downloader.result;
		object.selected = false;
		// A cancelled task goes on to the Canceled case below whatever its code.
		if (result != ResultCode.SUCCESS && downloader.state != TaskState.Canceled) {
			// deleteOnExit removes the file only when the VM exits, so the partial file stays
			// until then.
			temp.deleteOnExit();
			Message msg = new Message();
			// what 2 with arg1 -1 counts one failure and drops the head of the queue.
			msg.what = 2;
			msg.arg1 = -1;
			this.handler.sendMessage(msg);
		} else {
			// A successful task is still treated as failed when the name resolves outside saveDir.
			if (downloader.state == TaskState.Completed && !isInSaveDir(object.name)) {
				// 文件名超出保存目录,按下载失败处理
				temp.deleteOnExit();
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = -1;
				this.handler.sendMessage(msg);
			} else if (downloader.state == TaskState.Completed) {
				// 文件下载成功,重命名文件
				temp.length();
				// The media scan broadcast is sent only when the rename succeeds.
				if (FileOps.renameFile(temp.getAbsolutePath(), saveDir + object.name)) {
					temp.deleteOnExit();
					// 刷新到图库
					context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ saveDir + object.name)));
				}
				// The record is inserted even when the rename returned false.
				dbHelper.insertNetFile(UILApplication.session.getUser().userId, 0L, object.size, saveDir + object.name);
				// 通知刷新列表
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = 0;
				this.handler.sendMessage(msg);
			} else if (downloader.state == TaskState.Failed) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = -1;
				this.handler.sendMessage(msg);
			} else if (downloader.state == TaskState.Canceled) {
				// 下载取消,跳过
				Message msg = new Message();
				// what 3 sets idle back but leaves the item in the queue.
				msg.what = 3;
				msg.arg1 = 0;
				this.handler.sendMessage(msg);
			}
		}
		
	}

	/**
	 * 判断文件名是否位于下载保存目录内
	 */
	private boolean isInSaveDir(String name) {
		// Canonical paths resolve ".." and links, so "../x" returns false. The separator suffix
		// stops "../personDown2/x" from matching. An empty name equals base and returns false, and
		// so does an I/O error.
		if (name == null) {
			return false;
		}
		try {
			String base = new File(saveDir).getCanonicalPath();
			String target = new File(saveDir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Stores the latest event and formats its speed into thumbnailUrl, which getView shows as
		// speed text.
		progressEvent = (TimedTransferTask) arg1;
		currentItem.setThumbnailUrl(FormatUtils.formatSpeed(progressEvent.speed));
	}

	private void startTimer() {
		// 取消旧定时器
		if (timer != null) {
			timer.cancel();
		}
		// 创建新定时器
		timer = new Timer();
		// 开启定时器
		timer.schedule(new ProgressTask(this), 0, 50);
	}

	/**
	 * 切换显示状态
	 */
	public void setShowState(boolean showState) {
		this.showState = showState;
	}
	
	/**
	 * 取消下载
	 */
	public void cancelDownload(){
		downloader.cancel();
	}
	
	/**
	 * 设置空闲标志
	 */
	public void allowNext(){
		// Lets the worker take the next queued item.
		idle = true;
	}

}
