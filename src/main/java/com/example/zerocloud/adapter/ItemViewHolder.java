/*
 * Caches one FileManageAdapter row's views, including the check icon, the action panel
 * checkedLayout and its four action areas that getView wires to listeners on every bind.
 */
package com.example.zerocloud.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {

    ImageView icon;
    TextView nameView;
    TextView timeView;
    TextView sizeView;

    ImageView checkIcon;
    LinearLayout checkedLayout;
    LinearLayout renameLayout;
    LinearLayout moveLayout;
    LinearLayout downLayout;
    LinearLayout deleteLayout;
    final FileManageAdapter adapter;

    ItemViewHolder(FileManageAdapter fileManageAdapter) {
        adapter = fileManageAdapter;
    }
}
