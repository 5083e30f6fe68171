/*
 * Keeps the name, time and reward-space text views of one invited row, so InvitedAdapter can
 * refill a recycled view without findViewById.
 */
package com.example.zerocloud.adapter;

import android.widget.TextView;

class InvitedHolder {
    final InvitedAdapter adapter;

    InvitedHolder(InvitedAdapter adapter) {
        this.adapter = adapter;
    }

    TextView nameText;
    TextView timeText;
    TextView spaceText;
}
