/*
 * Closes the rename dialog without renaming; it is attached only when showRenameDialog first
 * builds that dialog.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class RenameCancelListener2 implements View.OnClickListener {
    final FileManageAdapter adapter;

    RenameCancelListener2(FileManageAdapter fileManageAdapter) {
        adapter = fileManageAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.renameDialog.dismiss();
    }
}
