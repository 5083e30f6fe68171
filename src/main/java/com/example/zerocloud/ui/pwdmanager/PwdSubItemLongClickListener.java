/*
 * Long-click handler that selects the pressed entry and shows the delete dialog, consuming the
 * event whether or not the dialog call throws.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFile;

class PwdSubItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener
{
    final PwdSubClassActivity activity;

    PwdSubItemLongClickListener(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // As in the click handler, position minus one indexes items, so position 2 selects
        // items[1].
        activity.selectedItem = (CloudFile)activity.items.get(i - 1);
        try
        {
            activity.showDeleteDialog();
            return true;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return true;
    }
}
