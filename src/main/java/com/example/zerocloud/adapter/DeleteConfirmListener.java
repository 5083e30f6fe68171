/*
 * Handles clicks on the delete dialog's confirm button by closing the dialog and then asking the
 * popup's fragment to delete the records the popup last collected in selected.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final MemoSelectionPopup outer;

    DeleteConfirmListener(MemoSelectionPopup outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.deleteDialog.dismiss();
        outer.fragment.deleteItems(outer.selected);
    }
}
