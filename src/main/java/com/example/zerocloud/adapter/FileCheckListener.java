/*
 * Copies a row checkbox's state into the record's finished flag, which FileListAdapter2 reads back
 * as that row's checked state and which selectAll and deselectAll overwrite.
 */
package com.example.zerocloud.adapter;

import android.widget.CompoundButton;

import com.example.zerocloud.model.TransferRecord;

class FileCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;
    final FileListAdapter2 adapter;

    FileCheckListener(FileListAdapter2 fileListAdapter2, int i) {
        adapter = fileListAdapter2;
        position = i;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        ((TransferRecord) adapter.items.get(position)).setFinished(isChecked);

    }
}
