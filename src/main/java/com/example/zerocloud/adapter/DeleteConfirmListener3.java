/*
 * Closes the delete confirmation and queues deletion of the item at selectedIndex. It passes the
 * CloudFile itself, so the later removal does not depend on the index.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.cloud.model.CloudFile;

class DeleteConfirmListener3 implements View.OnClickListener {
    final ContactAdapter adapter;

    DeleteConfirmListener3(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteDialog.dismiss();
        adapter.uploadContact((CloudFile) adapter.items.get(adapter.selectedIndex));
    }
}
