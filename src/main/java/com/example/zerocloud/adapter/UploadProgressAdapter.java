/*
 * Shows the pending upload queue from AppState.pendingTasks and works through it one file at a
 * time. startUpload launches a worker thread that takes the queue head, blocks in uploadItem until
 * the transfer ends and reports the outcome through handler. Meanwhile a 50 ms timer writes
 * progress into currentItem, and getView shows currentItem's fields as size, speed and percent.
 * The shared fields ready, currentItem and currentTask link the worker, the timer, the observer
 * callback and the handler; ready stays false from when the worker takes an item until the handler
 * finishes with it.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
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
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.task.TimedTransferTask;
import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.DownloadTask;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.view.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

public class UploadProgressAdapter extends BaseAdapter implements Observer {

    String[] typeNames = UILApplication.fileExtensions;

    Context context;

    /**
     * Last progress snapshot delivered through update; its speed is copied into currentItem.
     */
    TimedTransferTask currentTaskInfo = null;

    /**
     * Lowercase extensions whose rows get a bitmap thumbnail, images through getOrLoadThumbnail
     * and videos through getOrLoadVideoThumbnail.
     */
    List imageTypes = new ArrayList();
    List videoTypes = new ArrayList();

    /**
     * Queue entry being uploaded, set by the worker before uploadItem; its url, referer and
     * priority fields hold the size text, speed text and percent shown in its row.
     */
    DownloadTask currentItem;

    /**
     * Gate for the worker: false while an item is in flight, and set back to true by the handler
     * or by markReady.
     */
    boolean ready = true;

    int failCount = 0; // 失败计数器

    int retryCount = 0;

    /**
     * Created together with the adapter, so its messages and posted refreshes run on the looper of
     * the thread that constructed the adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UploadMessageHandler(this);
    int pendingCount = 0;

    Timer timer = null;

    int lastPercent = 0; // 上次Timer进度
    /**
     * Timer ticks since the last refresh, used to force a refresh every 20 ticks.
     */
    int tickCount = 0;

    /**
     * Toggles the per-row state area in getView; a change shows after the next refresh.
     */
    boolean uploading = false;

    /**
     * Job currently transferring; null before the first upload and after the queue drains, and the
     * timer task checks for that.
     */
    public UploadJob currentTask;

    public UploadProgressAdapter(Context context) {
        this.context = context;
        initTypes();
    }

    private void initTypes() {
        imageTypes.add("jpeg");
        imageTypes.add("jpg");
        imageTypes.add("png");
        imageTypes.add("gif");
        imageTypes.add("bmp");

        videoTypes.add("rmvb");
        videoTypes.add("mp4");
        videoTypes.add("mov");
        videoTypes.add("rm");
        videoTypes.add("avi");
    }

    @Override
    public int getCount() {
        return AppState.pendingTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return AppState.pendingTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadViewHolder2 holder = null;
        DownloadTask task = (DownloadTask) AppState.pendingTasks.get(position);

        if (convertView == null) {
            holder = new UploadViewHolder2(this);
            convertView = View.inflate(context, R.layout.progress_up, null);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_image); // 缩略图
            holder.nameView = (TextView) convertView.findViewById(R.id.file_name); // 文件名
            holder.commentView = (TextView) convertView.findViewById(R.id.file_com); // 文件注释,包括大小耗时等
            holder.speedView = (TextView) convertView.findViewById(R.id.file_speed); // 速度
            holder.animView = (ImageView) convertView.findViewById(R.id.anim_up);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar); // 进度
            holder.progressBar.setTextIsDisplayable(false);
            holder.animation = (AnimationDrawable) holder.animView.getDrawable();

            holder.stateLayout = (FrameLayout) convertView.findViewById(R.id.upload_state);

            convertView.setTag(holder);
        } else {
            holder = (UploadViewHolder2) convertView.getTag();
        }

        if (uploading) {
            holder.stateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.stateLayout.setVisibility(View.GONE);
        }

        String path = task.getName().trim();
        // Expects a path containing '/'; the shown name keeps the slash, so /sdcard/a.jpg displays
        // as /a.jpg.
        String fileName = path.substring(path.lastIndexOf("/"));
        holder.nameView.setText(fileName);

        // Only the row equal to currentItem animates and shows live text; every other row is
        // reset, since a recycled view may still carry the active row's animation and progress.
        if (((DownloadTask) AppState.pendingTasks.get(position)).equals(currentItem)) {
            if (!holder.animation.isRunning())
                holder.animation.start();

            holder.commentView.setText(currentItem.getUrl());
            holder.speedView.setText(currentItem.getReferer());
            holder.progressBar.setProgress(currentItem
                    .getPriority());
        } else {
            holder.animation.stop();
            holder.commentView.setText("获取中···");
            holder.speedView.setText("");
            holder.progressBar.setProgress(0);
        }

        // The extension after the last dot, lowercased, names a drawable file_<ext>; a path with
        // no dot gets file_default.
        int idx = path.lastIndexOf(".");
        if (idx != -1) {
            String tmp = path.substring(idx + 1).toLowerCase();
            try {
                String iconPath = "file_" + tmp;
                int resId = context.getResources().getIdentifier(iconPath, "drawable",
                        context.getPackageName());
                // getIdentifier returns 0 when no drawable of that name exists, so such extensions
                // skip all three icon branches.
                if (resId > 0) {
                    if (this.imageTypes.contains(tmp)) {
                        // Requests a 90 by 90 thumbnail; a null result falls back to the extension
                        // icon.
                        Bitmap bitmap = BitmapUtil.getOrLoadThumbnail(task
                                .getName(), 90, 90);
                        if (bitmap != null) {
                            holder.thumbView.setImageBitmap(bitmap);
                        } else {
                            holder.thumbView.setImageResource(resId);
                        }
                    } else if (this.videoTypes.contains(tmp)) {
                        Bitmap bitmap = BitmapUtil.getOrLoadVideoThumbnail(task
                                .getName(), 90, 90, 3);
                        holder.thumbView.setImageBitmap(bitmap);
                    } else {
                        holder.thumbView.setImageResource(resId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.thumbView.setImageResource(R.drawable.file_default);
        }

        return convertView;
    }

    public void startUpload() {
        // Starts the polling worker and the 50 ms progress timer; startTimer cancels any earlier
        // timer.
        new Thread(new UploadWorkerRunnable(this)).start();
        startTimer();
    }

    /**
     * Runs on the worker thread and blocks on awaitLatch until the transfer ends, then reports the
     * outcome to the handler: what=2 for done, what=1 with the error code for failed, what=3 for canceled.
     */
    public void uploadItem(DownloadTask task) {

        String path = task.getName();
        CloudFolder dirInfo = task.getResult();
        currentTask = UILApplication.session.getTransferManager().createUpload("WP",
                path, dirInfo, null, task.getSegments(), task.isCompleted(), task
                        .isCancelled());
        // Registered before awaitLatch blocks this worker thread, so speed updates reach update()
        // for the whole transfer.
        currentTask.addObserver(this);
        currentTask.awaitLatch();

        ResultCode errorCode = currentTask.errorCode;
        if (currentTask.state == TaskState.Completed) {
            BitmapUtil.evictCached(path);
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = 0; // 成功
            msg.obj = currentTask.fileInfo;
            handler.sendMessage(msg);
        } else if (currentTask.state == TaskState.Failed) { // 其他失败
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = -1; // 失败
            msg.obj = errorCode;
            handler.sendMessage(msg);

        } else if (currentTask.state == TaskState.Canceled) {
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // Only records speed text for getView and triggers no refresh; the next timer-driven
        // refresh displays it.
        if (data != null) {
            this.currentTaskInfo = (TimedTransferTask) data;
            this.currentItem.setReferer(FormatUtils.formatSpeed(this.currentTaskInfo.speed));
        }
    }

    private void startTimer() {
        // Cancelling the previous timer keeps a single progress task ticking.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new UploadProgressTask(this), 0, 50);
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * 取消当前传输
     */
    public void startTask() {
        // Needs an upload in progress, because currentTask is null before the first one and after
        // the queue empties.
        currentTask.cancel();
    }

    public void markReady() {
        // Reopens the worker's gate so it takes the queue head on its next poll.
        ready = true;
    }
}
