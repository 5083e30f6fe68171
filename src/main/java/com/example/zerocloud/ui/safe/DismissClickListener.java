/*
 * Click listener that only closes SecondPwdActivity's tip dialog; it keeps no state of its own.
 */
package com.example.zerocloud.ui.safe;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SecondPwdActivity activity;

    DismissClickListener(final SecondPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.tipDialog.dismiss();
    }

}
