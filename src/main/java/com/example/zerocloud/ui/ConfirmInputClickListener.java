/*
 * Handles the rename dialog's confirm button by passing the typed nickname to renameUser and then
 * closing the dialog. GroupUsersHandler reads the same field when the rename succeeds, so its text
 * is what the member ends up with.
 */
package com.example.zerocloud.ui;

import android.view.View;

/**
 * 重命名对话框点击确认时调用，输入框内容不为空时提交重命名并隐藏对话框
 */
class ConfirmInputClickListener implements View.OnClickListener {

    final GroupUsersActivity activity;

    ConfirmInputClickListener(GroupUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String nickname = activity.renameEditText.getText().toString();
        if (nickname == null || "".equals(nickname)) { // 输入框内容为空时不处理
            return;
        }
        // A nickname made only of spaces is not empty and is still submitted.
        activity.renameUser(nickname); // 提交重命名
        activity.renameDialog.dismiss(); // 隐藏重命名弹窗
    }

}
