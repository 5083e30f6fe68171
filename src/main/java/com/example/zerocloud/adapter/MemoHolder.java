/*
 * Holds one memo row's outer layout, name and time text, and the info area that MemoAdapter wires
 * to open the file-info dialog.
 */
package com.example.zerocloud.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class MemoHolder {
    final MemoAdapter adapter;

    MemoHolder(MemoAdapter adapter) {
        this.adapter = adapter;
    }

    LinearLayout layout;
    TextView nameText;
    LinearLayout infoLayout;
    TextView timeText;
}
