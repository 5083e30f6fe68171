package com.example.zerocloud.ui;

import android.view.View;

/**
 * Click listener for the cancel button in the transfer dialog.
 * Dismisses the transfer dialog.
 */
class DismissClickListener2 implements View.OnClickListener {
    final TransferGroupActivity activity;

    DismissClickListener2(TransferGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog and never starts a transfer.
        activity.dialog.dismiss();
    }
}
