/*
 * Flips the enabled flag of the tapped Toggle in the activity's imageItems, then redraws the grid
 * so the change shows.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.model.Toggle;

/**
 * Item click listener for the image grid.
 * Toggles the enabled state of the clicked Toggle item.
 */
class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
    final ShowImageActivity activity;

    ImageItemClickListener2(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes imageItems directly. An index out of range, or an item that is
            // not a Toggle, is caught below.
            Toggle toggle = (Toggle) activity.imageItems.get(position);
            if (toggle.isEnabled()) {
                toggle.setEnabled(false);
            } else {
                toggle.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is notified even when the toggle failed.
        activity.imageAdapter.notifyDataSetChanged();
    }
}
