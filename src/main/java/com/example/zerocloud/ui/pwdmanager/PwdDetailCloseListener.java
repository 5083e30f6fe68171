/*
 * Click handler that dismisses the detail screen's save dialog and then finishes the activity
 * without calling any save step.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdDetailCloseListener
    implements android.view.View.OnClickListener
{

    final PwdDetailActivity activity;

    PwdDetailCloseListener(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.saveDialog.dismiss();
        activity.finish();
    }
}
