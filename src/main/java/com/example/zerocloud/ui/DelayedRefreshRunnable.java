package com.example.zerocloud.ui;

import android.os.Message;

/**
 * Runnable for the delayed refresh.
 * Sends message 1 to the activity handler.
 */
class DelayedRefreshRunnable implements Runnable {
    final ChatRefreshListener refreshListener;

    DelayedRefreshRunnable(ChatRefreshListener extraListener) {
        this.refreshListener = extraListener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        // Sent through the listener's activity reference, so the runnable holds the activity until
        // it runs.
        refreshListener.activity.uiHandler.sendMessage(msg);
    }
}
