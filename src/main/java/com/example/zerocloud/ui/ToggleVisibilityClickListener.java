/*
 * Hides checkUpLayout and shows checkDownLayout. Clicking again leaves them as they are rather
 * than switching back.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ToggleVisibilityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.checkUpLayout.setVisibility(View.GONE);
        activity.checkDownLayout.setVisibility(View.VISIBLE);
    }

}
