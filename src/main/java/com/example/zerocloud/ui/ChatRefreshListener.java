package com.example.zerocloud.ui;

import com.example.zerocloud.refreshview.OnRefreshListener;

/**
 * Pull-to-refresh listener for the message list.
 * Waits 2 seconds before loading more history.
 */
class ChatRefreshListener implements OnRefreshListener {
    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The 2 s delay runs on the UI handler, and DelayedRefreshRunnable then sends what 1 to
        // load history.
        activity.uiHandler.postDelayed(new DelayedRefreshRunnable(this), 2000);
    }

    @Override
    public void onLoadMore() {
    }
}
