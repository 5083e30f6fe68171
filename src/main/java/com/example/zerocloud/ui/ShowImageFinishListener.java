/*
 * Closes ShowImageActivity by calling finish on it when the bound view is clicked.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * Click listener that finishes ShowImageActivity.
 */
class ShowImageFinishListener implements View.OnClickListener {
    final ShowImageActivity activity;

    ShowImageFinishListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
