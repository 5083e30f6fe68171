/*
 * Closes any open panel and redraws, then passes this row's item to ContactActivity's overwrite
 * popup through openContact.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;

class RestoreClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final int position;

    RestoreClickListener(ContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = -1;
        adapter.notifyDataSetChanged();
        adapter.openContact(position);// 点击时恢复联系人
        Log.i("按钮", "还原");
    }
}
