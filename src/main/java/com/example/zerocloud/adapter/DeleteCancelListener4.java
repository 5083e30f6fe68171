/*
 * Closes the delete confirmation without deleting; the selected row and its open panel stay as
 * they were.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteCancelListener4 implements View.OnClickListener {
    final ContactAdapter adapter;

    DeleteCancelListener4(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteDialog.dismiss();
    }
}
