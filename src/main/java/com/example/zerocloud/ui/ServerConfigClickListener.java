/*
 * Picks what the configure button does from the activity's mode. Mode 1 opens ChoiceServerActivity
 * for a result with request code 0. Mode 2 submits the current selection. Any other mode shows the
 * loading dialog and probes the session's servers, with activity.handler receiving the outcome.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.util2.ServerProbe;

/**
 * Click listener for the server configure button.
 * Handles server selection, submission, or automatic probing.
 */
class ServerConfigClickListener implements View.OnClickListener {
    final ShowImageActivity activity;

    ServerConfigClickListener(ShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // intent.putExtra("flag", 0) and request code 0 are the values this screen passes to
        // ChoiceServerActivity.
        if (activity.mode == 1) {
            Intent intent = new Intent(activity, ChoiceServerActivity.class);
            intent.putExtra("flag", 0);
            activity.startActivityForResult(intent, 0);
        } else if (activity.mode == 2) {
            try {
                activity.submitSelection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The text is set before show, so the dialog never appears with earlier text.
            activity.loadingDialog.setProgressText("正在配置...");
            activity.loadingDialog.show();
            ServerProbe.getInstance().probeServers(UILApplication.session.getServers(), activity.handler);
            Log.e("random-server", "use-" + System.currentTimeMillis());
        }
    }
}
