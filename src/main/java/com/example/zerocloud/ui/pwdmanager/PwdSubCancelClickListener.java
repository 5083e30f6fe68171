/*
 * Click handler for the delete dialog's cancel button that only dismisses the dialog, leaving the
 * selected item in place.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdSubCancelClickListener
    implements android.view.View.OnClickListener
{

    final PwdSubClassActivity activity;

    PwdSubCancelClickListener(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.deleteDialog.dismiss();
    }
}
