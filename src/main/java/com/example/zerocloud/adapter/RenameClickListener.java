/*
 * Opens the rename dialog for the captured row, first closing any showing popup; isPopupShowing
 * treats a missing popup as closed, then the selection is cleared.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class RenameClickListener implements View.OnClickListener {
    final FileManageAdapter adapter;
    final int position;

    RenameClickListener(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isPopupShowing()) {
            adapter.dismissPopup();
        }
        adapter.notifyDataSetChanged();
        adapter.showRenameDialog(position);
        adapter.selectedPosition = -1;
    }
}
