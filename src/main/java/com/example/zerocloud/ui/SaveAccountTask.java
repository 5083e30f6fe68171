/*
 * Background job that prepares the typed account on the session and then records it as the saved
 * name. The name is recorded even if preparing throws, so AccountFocusListener does not queue it
 * again unless a login is required.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.application.UILApplication;

/**
 * 在后台提交帐号并记录为已保存的帐号
 *
 */
class SaveAccountTask implements BackgroundTask {

    final AccountFocusListener listener;

    SaveAccountTask(AccountFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        try {
            UILApplication.session.prepareAccount(listener.activity.username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.activity.savedUsername = listener.activity.username;
    }

}
