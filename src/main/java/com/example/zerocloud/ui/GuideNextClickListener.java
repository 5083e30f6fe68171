/*
 * Moves from the guide screen to the login screen when clicked.
 */
package com.example.zerocloud.ui;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {

    final GuideActivity2 activity;

    GuideNextClickListener(GuideActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToLogin();
    }

}
