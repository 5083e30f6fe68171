/*
 * Polls the shared upload queue on a background thread and uploads its head one item at a time
 * until AppState.autoStart turns false.
 */
package com.example.zerocloud.adapter;

import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.DownloadTask;

class UploadWorkerRunnable implements Runnable {
    final UploadProgressAdapter adapter;

    UploadWorkerRunnable(UploadProgressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        DownloadTask item = null;

        while (AppState.autoStart) {
            // Any exception ends only the current pass, so the loop keeps polling.
            try {
                // Waits in 100 ms steps while an upload is still in flight or the queue is empty.
                if (!adapter.ready
                        || AppState.pendingTasks.size() == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else { // 单线程
                    // Closed before uploading so the next pass waits; the handler reopens it when
                    // the outcome arrives.
                    adapter.ready = false;

                    // The head is read, not removed; the handler removes it once the upload ends.
                    item = (DownloadTask) AppState.pendingTasks.get(0);
                    adapter.currentItem = item;
                    adapter.currentItem.setUrl("获取中···"); // 已上传/大小
                    adapter.currentItem.setRetryCount(0);
                    adapter.currentItem.setActive(true);
                    adapter.currentItem.setReferer("0KB/s"); // 当前速度
                    adapter.currentItem.setPriority(0); // 当前进度
                    adapter.uploadItem(item); // 上传单个文件
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
