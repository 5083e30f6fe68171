/*
 * Long-click handler that copies the content field's current text to the detail activity's
 * clipboard and shows a fixed confirmation toast.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class PwdDetailCopyFourthListener
    implements android.view.View.OnLongClickListener
{

    final PwdDetailActivity activity;

    PwdDetailCopyFourthListener(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onLongClick(View view)
    {
        try
        {
            // Only the copy is guarded. If it throws, the error is logged and the toast below is
            // still shown.
            activity.clipboard.setText(activity.contentEdit.getText().toString());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        ToastUtil.show(activity, "\u6587\u672C\u590D\u5236\u6210\u529F");
        // Returning true consumes the long click, so no normal click follows it.
        return true;
    }
}
