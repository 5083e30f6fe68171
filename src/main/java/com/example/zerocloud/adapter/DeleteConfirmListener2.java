/*
 * Deletes the record at the captured position on confirm via the fragment, removes it from the
 * adapter list, clears the selection and closes the dialog.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;

class DeleteConfirmListener2 implements View.OnClickListener {
    final int position;
   final FileManageAdapter adapter;

    DeleteConfirmListener2(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // Records with paused false go to deleteFile, all others to deleteFolder; either way the
        // entry is removed locally afterwards.
        if(!((TransferRecord) adapter.items.get(position)).paused){
            adapter.fragment.deleteFile((TransferRecord) adapter.items.get(position));
            adapter.items.remove(position);
        }
        else {
            adapter.fragment.deleteFolder((TransferRecord) adapter.items.get(position));
            adapter.items.remove(position);
        }
        adapter.notifyDataSetChanged();
        adapter.selectedPosition = -1;
        adapter.deleteDialog.dismiss();
    }
}
