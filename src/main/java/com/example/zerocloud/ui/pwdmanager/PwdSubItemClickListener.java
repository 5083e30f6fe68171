/*
 * Item click handler for the folder contents list that selects the tapped entry and opens it.
 * Exceptions from openItem are only logged.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFile;

class PwdSubItemClickListener implements android.widget.AdapterView.OnItemClickListener
// 条目项单击事件
{
    final PwdSubClassActivity activity;

    PwdSubItemClickListener(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position is reduced by one before indexing, so position 1 selects items[0].
        activity.selectedItem = (CloudFile)activity.items.get(i - 1);
        try
        {
            activity.openItem();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
