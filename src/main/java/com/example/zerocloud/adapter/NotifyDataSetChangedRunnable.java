/*
 * Refreshes the upload list by calling notifyDataSetChanged on the adapter of the timer task that
 * posted it.
 */
package com.example.zerocloud.adapter;

class NotifyDataSetChangedRunnable implements Runnable {

    final UploadProgressTask task;

    NotifyDataSetChangedRunnable(UploadProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
