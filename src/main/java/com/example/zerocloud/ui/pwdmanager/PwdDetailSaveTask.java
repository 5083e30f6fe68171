/*
 * Background step that creates the selected folder under its parent through cipherHelper. It
 * reports to configHandler with code 1 on SUCCESS, or code -1 with the ResultCode otherwise. Code
 * 1 leads PwdDetailHandler to rebuild the entry and call updatePwd.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PwdDetailSaveTask
    implements BackgroundTask
{

    final PwdDetailActivity activity;

    PwdDetailSaveTask(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @Override
    public void execute()
    {
        // This starts as null, so an exception from createFileSafely falls into the failure branch
        // with a null object.
        ResultCode resultcode = null;
        try
        {
            resultcode = activity.cipherHelper.createFileSafely(activity.selectedFolder.parent, activity.selectedFolder, "PP");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (resultcode != ResultCode.SUCCESS)
        {
            Message message = new Message();
            message.what = -1;
            message.obj = resultcode;
            activity.configHandler.sendMessage(message);
            return;
        } else
        {
            Message message1 = new Message();
            message1.what = 1;
            activity.configHandler.sendMessage(message1);
            return;
        }
    }
}
