/*
 * Click handler that only dismisses the manager screen's new-folder dialog, without creating a
 * folder or changing other state.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdManagerDismissListener
    implements android.view.View.OnClickListener
{

    final PwdManagerActivity activity;

    PwdManagerDismissListener(PwdManagerActivity pwdmanageractivity)
    {
        activity = pwdmanageractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.newFolderDialog.dismiss();
    }
}
