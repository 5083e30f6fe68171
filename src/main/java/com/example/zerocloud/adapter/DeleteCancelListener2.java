/*
 * Handles clicks on the cancel button of MemoSelectionPopup's delete dialog by dismissing that
 * dialog, leaving the selection untouched.
 */
package com.example.zerocloud.adapter;

import android.view.View;

class DeleteCancelListener2 implements View.OnClickListener {
    final MemoSelectionPopup outer;

    DeleteCancelListener2(MemoSelectionPopup outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.deleteDialog.dismiss();
    }
}
