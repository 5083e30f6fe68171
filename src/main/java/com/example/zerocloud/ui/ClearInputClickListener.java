/*
 * Empties the rename field on the group members screen; the dialog stays open so a new nickname
 * can be typed.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 重命名对话框点击清空时调用
 * <p/>
 * 将重命名输入框内容清空
 */
class ClearInputClickListener implements View.OnClickListener {

    final GroupUsersActivity activity;

    ClearInputClickListener(GroupUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.renameEditText.setText("");
    }

}
