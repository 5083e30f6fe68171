package com.example.zerocloud.ui;

import android.view.View;

/**
 * Focus change listener for the text input field.
 * Scrolls the message list to the bottom when the input gains focus.
 */
class ChatFocusChangeListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    ChatFocusChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // With an empty message list this scrolls to position -1.
            activity.messageList.smoothScrollToPosition(ChatActivity.messages.size() - 1);
            if (activity.sendPanelOpen) {
                activity.hideSendPanel();
            }
        }
    }
}
