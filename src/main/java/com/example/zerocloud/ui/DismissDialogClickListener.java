/*
 * Closes the rename dialog on the group members screen without submitting; the field's text is
 * left as it is.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 重命名对话框点击取消时被调用
 * <p/>
 * 隐藏对话框
 */
class DismissDialogClickListener implements View.OnClickListener {

    final GroupUsersActivity activity;

    DismissDialogClickListener(GroupUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.renameDialog.dismiss();
    }
}
