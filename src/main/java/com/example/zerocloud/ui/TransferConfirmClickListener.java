package com.example.zerocloud.ui;

import android.view.View;

/**
 * Click listener for the confirm button in the transfer dialog.
 * Initiates the transfer to the selected group member.
 */
class TransferConfirmClickListener implements View.OnClickListener {
    final TransferGroupActivity activity;
    final long groupId;

    TransferConfirmClickListener(TransferGroupActivity activity, long groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void onClick(View v) {
        // groupId holds the member id the dialog was shown for; the transfer is queued to them.
        activity.queryTransfer(groupId);
        activity.dialog.dismiss();
    }
}
