/*
 * Opens region search with request code 2 and plays the slide transition; the result comes back to
 * the login activity's onActivityResult under that code.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

class SearchRegionClickListener implements View.OnClickListener {

    final LoginActivity activity;

    SearchRegionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                SearchRegionActivity.class);
        activity.startActivityForResult(intent, 2);
        activity.slideTransition();
    }

}
