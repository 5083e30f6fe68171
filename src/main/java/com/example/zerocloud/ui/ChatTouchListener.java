package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that dismisses the chat panels and consumes the event.
 */
class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the view underneath never receives it.
        activity.hideSendPanel();
        activity.hideKeyboard();
        return true;
    }
}
