/*
 * Runs select-all messages from MemoSelectionPopup on the handler's looper. Code 0 selects every
 * item through FileListAdapter2 and relabels the button to deselect-all. Code 1 clears the
 * selection and restores the select-all label. allSelected follows each change, and other codes
 * are ignored.
 */
package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

class SelectAllHandler extends Handler {
    final MemoSelectionPopup outer;

    SelectAllHandler(MemoSelectionPopup outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            outer.selectionHelper.selectAll();
            outer.allText.setText("全不选");
            outer.allSelected = true;
        } else if (msg.what == 1) {
            outer.selectionHelper.deselectAll();
            outer.allText.setText("全选");
            outer.allSelected = false;
        }
    }
}
