/*
 * Login button handler: it closes the offline dialog and copies both inputs into the activity's
 * username and password fields. It then starts a login with the stored device type and true as the
 * last argument.
 */
package com.example.zerocloud.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.offlineDialog.dismiss();
        activity.username = activity.usernameInput.getText().toString();
        activity.password = activity.passwordInput.getText().toString();

        // 执行登录动作
        activity.doLogin(activity.username, activity.password,
                activity.deviceType, true);
    }

}
