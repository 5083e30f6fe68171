/*
 * Click handler that removes the selected item, then refreshes the list and closes the delete
 * dialog.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdSubConfirmClickListener
    implements android.view.View.OnClickListener
{

    final PwdSubClassActivity activity;

    PwdSubConfirmClickListener(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.removeItem();
        // Notifying after removeItem makes the list redraw without the removed row.
        activity.adapter.notifyDataSetChanged();
        activity.deleteDialog.dismiss();
    }
}
