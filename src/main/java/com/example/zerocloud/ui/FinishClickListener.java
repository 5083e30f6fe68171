/*
 * Closes the login activity when its view is clicked, with no other cleanup.
 */
package com.example.zerocloud.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final LoginActivity activity;

    FinishClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
