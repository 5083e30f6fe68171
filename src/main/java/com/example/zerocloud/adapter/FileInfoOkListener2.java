/*
 * Handles clicks on the OK button of MemoAdapter's file-info dialog by dismissing the dialog,
 * which showFileInfo keeps for reuse.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class FileInfoOkListener2 implements View.OnClickListener {
    final MemoAdapter adapter;

    FileInfoOkListener2(MemoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
