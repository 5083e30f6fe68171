/*
 * Starts a move for the row's record by refilling the adapter's shared moveItems list with just
 * that record and passing it to the fragment, then clears the selection and redraws.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class MoveClickListener implements View.OnClickListener {
    final FileManageAdapter adapter;
    final int position;

    MoveClickListener(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.moveItems.clear();
        adapter.moveItems.add(adapter.items.get(position));
        adapter.fragment.startMoveDialog(adapter.moveItems);
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
