/*
 * Waits until UILApplication.notificationsEnabled turns true, turns cacheEnabled off, then sends
 * what 8, which ChatHandler handles by loading history.
 */
package com.example.zerocloud.ui;

import android.os.Message;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;

/**
 * Runnable that waits for data initialization to complete,
 * then disables the cache and requests a UI refresh.
 */
class WaitForInitRunnable implements Runnable {
    final ChatActivity activity;

    WaitForInitRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.i("abc", "是否完成 - " + UILApplication.notificationsEnabled);
        // The loop polls every millisecond and has no time limit. An interrupt is only printed,
        // and polling continues; run on the main thread, it would block that thread until the flag
        // is set.
        while (!UILApplication.notificationsEnabled) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i("abc", "是否完成2 - " + UILApplication.notificationsEnabled);
        // The cache is switched off before the message is sent, so the history load that what 8
        // triggers already sees it off.
        UILApplication.cacheEnabled = false;
        Message msg = new Message();
        msg.what = 8;
        activity.uiHandler.sendMessage(msg);
        Log.i("abc", "是否完成3 - " + UILApplication.notificationsEnabled);
    }
}
