/*
 * Click handler for the expired dialog: it closes the dialog first, then sends the user to the
 * login screen.
 */
package com.example.zerocloud.ui;

import android.view.View;

class BaseDialogClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.expiredDialog.dismiss();
        activity.goToLogin();
    }

}
