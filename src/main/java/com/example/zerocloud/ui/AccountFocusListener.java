/*
 * Reacts when the account input loses focus by reading the typed name into the login activity. If
 * the name differs from the saved one, or the session reports that a login is required, it shows
 * that account's cached avatar or the default head. It then queues a SaveAccountTask, which later
 * records the name as saved.
 */
package com.example.zerocloud.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.example.zerocloud.application.UILApplication;

class AccountFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    AccountFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the focus-lost edge does any work; gaining focus returns at once.
        if (hasFocus) {
           return;
        }

        activity.username = activity.usernameInput.getText().toString();

        // A blank or all-space name stops here, so nothing is looked up or queued.
        if (activity.username == null || "".equals(activity.username.trim())) {
            return;
        }

        if (!activity.username.equals(activity.savedUsername)
                || UILApplication.session.isLoginRequired()) {
            try {
                // The avatar goes into the static LoginActivity.avatarBitmap field, not a local,
                // so other readers of that field see it too.
                LoginActivity.avatarBitmap = activity.imageCache
                        .getUserHeadByAccount(activity.username);
                if (LoginActivity.avatarBitmap != null) {
                    activity.headImage.setImageBitmap(LoginActivity.avatarBitmap);
                } else {
                    try {
                        // defaultHeadRef supplies the fallback head; a failure reading it is only
                        // printed.
                        activity.headImage.setImageBitmap((Bitmap) LoginActivity.defaultHeadRef.get());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 在后台提交帐号
            activity.pending = true;
            activity.worker.enqueue(new SaveAccountTask(this));
        }
    }

}
