/*
 * Click handler that opens the entry's web address in another app, but only while the detail
 * screen is not editable. A typed intent is tried first, then a plain one.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class PwdDetailOpenUrlListener
    implements android.view.View.OnClickListener
{

    final PwdDetailActivity activity;

    PwdDetailOpenUrlListener(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view)
    {
        if (!activity.editable)
        {
            String s = activity.webEdit.getText().toString();
            Uri uri = null;
            try
            {
                Uri uri1 = Uri.parse(s.contains("://") ? s : "http://" + s);
                uri = uri1;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addCategory("android.intent.category.DEFAULT");
                // This call replaces the data given to the constructor and also normalizes the uri
                // and the text/html type.
                intent.setDataAndTypeAndNormalize(uri, "text/html");
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException activitynotfoundexception)
            {
                // When no app accepts the typed intent, a plain VIEW intent carrying only the uri
                // is tried. A failure there is only logged.
                activitynotfoundexception.printStackTrace();
                try
                {
                    Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                    activity.startActivity(intent1);
                }
                catch (Exception exception1)
                {
                    exception1.printStackTrace();
                }
            }
        }
    }
}
