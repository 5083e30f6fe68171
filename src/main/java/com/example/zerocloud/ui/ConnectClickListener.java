/*
 * When clicked, asks the application object to finish all activities; the stored login activity is
 * not read here.
 */
package com.example.zerocloud.ui;

import android.view.View;

import com.example.zerocloud.application.UILApplication;

class ConnectClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ConnectClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UILApplication.getInstance().finishAllActivities();
    }

}
