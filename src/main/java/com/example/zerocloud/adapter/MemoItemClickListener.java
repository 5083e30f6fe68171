/*
 * Handles clicks on a memo row's info area by passing the position captured at bind time to
 * MemoAdapter.showFileInfo.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class MemoItemClickListener implements View.OnClickListener {
    final MemoAdapter adapter;
    final int position;

    MemoItemClickListener(MemoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showFileInfo(position);
    }
}
