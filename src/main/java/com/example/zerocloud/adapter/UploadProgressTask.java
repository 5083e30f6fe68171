/*
 * On every timer tick, copies the running job's progress into the adapter's currentItem. It posts
 * a list refresh when the percent changed or 20 ticks have passed.
 */
package com.example.zerocloud.adapter;

import java.util.TimerTask;

import com.example.zerocloud.util2.FormatUtils;

class UploadProgressTask extends TimerTask {
    final UploadProgressAdapter adapter;

    UploadProgressTask(UploadProgressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.tickCount++;
        // Read once: the UI thread clears currentTask when the queue empties, between two reads.
        com.example.zerocloud.task.UploadJob task = adapter.currentTask;
        if (task != null) {
            // Percent is worked out from bytes; for example 512 of 2048 gives 25, and a zero
            // totalSize falls back to the job's own getPercent.
            if (task.totalSize != 0) {
                adapter.currentItem
                        .setPriority((int) (task.bytesDone * 100 / task.totalSize));
            } else {
                adapter.currentItem
                        .setPriority((int) task.getPercent());
            }

            // At a 50 ms period, 20 ticks is about one second, so a stalled transfer still
            // refreshes its text; tickCount restarts at each refresh.
            if (adapter.lastPercent != adapter.currentItem
                    .getPriority()
                    || (adapter.tickCount % 20 == 0)) {
                adapter.tickCount = 0;

                adapter.lastPercent = adapter.currentItem
                        .getPriority();
                adapter.currentItem.setUrl(FormatUtils
                        .formatSize(task.bytesDone)
                        + "/"
                        + FormatUtils.formatSize(task.totalSize));
                // Posted to the adapter's handler rather than called from this timer thread, so
                // the list is refreshed on the handler's thread.
                adapter.handler
                        .post(new NotifyDataSetChangedRunnable(this));
            }
        }
    }

}
