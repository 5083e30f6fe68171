/*
 * Check-box handler for the category list that records a folder's checked state in its loaded flag
 * and keeps a running count of checked rows. The rename control's visibility is set from that
 * count.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.widget.CompoundButton;

import com.example.zerocloud.cloud.model.CloudFolder;

class SpanCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
// 分类管理
{
    final PwdManagerAdapter adapter;
    final int position;

    SpanCheckedListener(PwdManagerAdapter pwdmanageradapter, int i)
    {
        adapter = pwdmanageradapter;
        position = i;
    }

    // 选中，取消选中数据
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Positions 0 to 4 are ignored, so their boxes change neither loaded nor the count.
        if (position > 4)
        {
            ((CloudFolder)adapter.items.get(position)).loaded = flag;
            if (flag)
            {
                adapter.checkedCount = 1 + adapter.checkedCount;
            } else
            {
                adapter.checkedCount = -1 + adapter.checkedCount;
            }
            // Above one checked folder 4 is passed, otherwise 0. For example, checking two boxes
            // makes the count 2 and passes 4, and unchecking one brings it to 1 and passes 0.
            if (adapter.checkedCount > 1)
            {
                adapter.activity.setRenameVisibility(4);
                return;
            } else
            {
                adapter.activity.setRenameVisibility(0);
                return;
            }
        } else
        {
            return;
        }
    }
}
