/*
 * Background fetch of the current folder's files, in allFolderMode when it is set. It reports to
 * the activity handler with code 0 on SUCCESS or code -1 otherwise, and PwdSubHandler then sorts
 * and shows the list.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PwdSubQueryTask implements BackgroundTask
{
    final PwdSubClassActivity activity;

    PwdSubQueryTask(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void execute()
    {
        // A throw from fetchFiles leaves this null, which takes the failure branch with a null
        // object.
        ResultCode resultcode = null;
        try
        {
            resultcode = activity.currentFolder.fetchFiles("PP", activity.allFolderMode);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (resultcode != ResultCode.SUCCESS)
        {
            Message message = new Message();
            message.obj = resultcode;
            message.what = -1;
            activity.handler.sendMessage(message);
            return;
        } else
        {
            Message message1 = new Message();
            message1.obj = resultcode;
            message1.what = 0;
            activity.handler.sendMessage(message1);
            return;
        }
    }
}
