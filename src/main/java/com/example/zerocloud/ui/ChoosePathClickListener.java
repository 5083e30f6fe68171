package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the path selection button.
 * Opens ChoicePathActivity and clears the current selection.
 */
class ChoosePathClickListener implements View.OnClickListener {
    final ShowImageActivity activity;

    ChoosePathClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChoicePathActivity.class);
        activity.startActivity(intent);
        activity.slideTransition();
    }
}
