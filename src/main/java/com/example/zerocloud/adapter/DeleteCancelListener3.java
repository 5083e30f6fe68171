/*
 * Closes the delete dialog without deleting; it is attached only after showDeleteDialog has
 * created that dialog.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteCancelListener3 implements View.OnClickListener {

    final FileManageAdapter adapter;

    DeleteCancelListener3(FileManageAdapter fileManageAdapter) {
        adapter = fileManageAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteDialog.dismiss();
    }
}
