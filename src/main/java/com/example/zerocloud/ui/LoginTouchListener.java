/*
 * On any touch of the view, hides the keyboard and makes the touched view focusable, then moves
 * focus to it.
 */
package com.example.zerocloud.ui;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {

    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Returning true consumes the event, so the view's own click handling does not run.
        return true;
    }

}
