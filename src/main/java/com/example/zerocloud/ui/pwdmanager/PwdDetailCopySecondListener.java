/*
 * Long-click handler that copies the password field's current text to the detail activity's
 * clipboard and shows a fixed confirmation toast.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class PwdDetailCopySecondListener
    implements android.view.View.OnLongClickListener
{

    final PwdDetailActivity activity;

    PwdDetailCopySecondListener(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onLongClick(View view)
    {
        activity.clipboard.setText(activity.pwdEdit.getText().toString());
        ToastUtil.show(activity, "\u6587\u672C\u590D\u5236\u6210\u529F");
        // Returning true marks the long click as consumed, so the view does not also fire its
        // normal click.
        return true;
    }
}
