/*
 * Pull-to-refresh callbacks. A refresh reloads the items, and load-more does nothing.
 */
package com.example.zerocloud.ui.pwdmanager;

import com.example.zerocloud.refreshview.OnRefreshListener;

class PwdSubRefreshListener implements OnRefreshListener
{

    final PwdSubClassActivity activity;

    PwdSubRefreshListener(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    // 刷新数据
    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onRefresh()
    {
        try
        {
            activity.loadItems();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Reached only when loadItems throws, since the success path returns, so the list is
        // redrawn from its current data.
        activity.refreshList();
    }
}
