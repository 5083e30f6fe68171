package com.example.zerocloud.ui;

import android.view.View;

/**
 * Click listener for the "select all" button.
 * Toggles between select-all and deselect-all in the image adapter.
 */
class SelectAllClickListener implements View.OnClickListener {
    final ShowImageActivity activity;

    SelectAllClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectionMode records which action the next click performs; the label shows the opposite
        // action, so text and flag must change together.
        if (!activity.selectionMode) {
            activity.moreText.setText("全不选");
            activity.selectionMode = true;
            activity.imageAdapter.selectAll();
        } else {
            activity.moreText.setText("全选");
            activity.selectionMode = false;
            activity.imageAdapter.deselectAll();
        }
    }
}
