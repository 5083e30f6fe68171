/*
 * Opens the shared rename dialog from a row's panel. It carries no position, so the dialog works
 * on selectedIndex.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;

class RenameClickListener2 implements View.OnClickListener {
    final ContactAdapter adapter;

    RenameClickListener2(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showRenameDialog();
        Log.i("按钮", "重命名");
    }
}
