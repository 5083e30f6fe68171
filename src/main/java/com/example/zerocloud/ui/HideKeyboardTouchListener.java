package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touch listener for hiding the soft keyboard.
 * Hides the send panel if open and closes the input method window.
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    HideKeyboardTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.sendPanelOpen) {
            activity.hideSendPanel();
        }
        // getCurrentFocus can return null when no view in the window holds focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return false;
        }
        // The return value of hideSoftInputFromWindow also decides whether the touch is consumed.
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
