/*
 * Opens the delete confirmation for the row position captured at bind time; showDeleteDialog also
 * clears the selection before the redraw.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
    final FileManageAdapter adapter;
    final int position;


    DeleteClickListener2(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(position);
        adapter.notifyDataSetChanged();
    }
}
