/*
 * Click handler for the detail screen's save dialog that first closes the dialog and then picks
 * how the entry is stored from the activity's serverMode. Modes 1 and 2 are handled directly, and
 * any other value starts a server probe.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.util2.ServerProbe;

class PwdDetailConfigClickListener
    implements android.view.View.OnClickListener
{

    final PwdDetailActivity activity;

    PwdDetailConfigClickListener(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.saveDialog.dismiss();
        // Mode 1 opens the server chooser with flag 0 under request code 0, so its result comes
        // back to this activity.
        if (activity.serverMode == 1)
        {
            Intent intent = new Intent(activity, ChoiceServerActivity.class);
            intent.putExtra("flag", 0);
            activity.startActivityForResult(intent, 0);
        } else
        if (activity.serverMode == 2)
        {
            // Mode 2 loads the key info into pwdItems before savePwd runs. PwdDetailHandler takes
            // the same step on message 99.
            activity.pwdItems = activity.appData.getKeyInfo();
            activity.savePwd();
        } else
        {
            // Any other mode shows the progress dialog and probes the session's server list. The
            // probe is handed configHandler, so its outcome reaches the activity as messages.
            activity.loadingDialog.setProgressText("\u6B63\u5728\u914D\u7F6E...");
            activity.loadingDialog.show();
            ServerProbe.getInstance().probeServers(UILApplication.session.getServerList(), activity.configHandler);
            Log.e("random-server", (new StringBuilder("use-")).append(System.currentTimeMillis()).toString());
            return;
        }
    }
}
