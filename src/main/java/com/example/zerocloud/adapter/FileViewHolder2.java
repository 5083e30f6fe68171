/*
 * Caches the row views FileListAdapter2 fills in getView, stored as the row's tag so a recycled
 * view skips findViewById.
 */
package com.example.zerocloud.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder2  {
    ImageView icon;
    TextView nameView;
    CheckBox checkBox;
    TextView timeView;
    TextView sizeView;
    final FileListAdapter2 adapter;
    FileViewHolder2(FileListAdapter2 fileListAdapter2) {
        adapter = fileListAdapter2;
    }


}
