package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for ShowImageActivity.
 * On message 99 loads the stored selection results and submits them.
 */
class ShowImageHandler extends Handler {
    final ShowImageActivity activity;

    ShowImageHandler(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The probe has ended either way; only what 99 (servers chosen) goes on to submit.
        activity.loadingDialog.dismiss();
        if (msg.what == 99) {
            try {
                // The stored selection replaces selectedEntries before submitting, so submitSelection
                // sees the loaded list and not the one held in memory.
                activity.selectedEntries = activity.dataManager.loadSelection();
                activity.submitSelection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
