/*
 * Background delete of the selected entry through pwdDao. It reports to the activity handler with
 * code 2 and the ResultCode on SUCCESS, or code -1 otherwise.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class PwdSubValidateTask implements BackgroundTask
{

    final PwdSubClassActivity activity;

    PwdSubValidateTask(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void execute()
    {
        // An exception from deleteFile leaves this null, so the failure branch sends -1 with a
        // null object.
        ResultCode resultcode = null;
        try
        {
            resultcode = activity.pwdDao.deleteFile(activity.selectedItem, "PP");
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
            activity.handler.sendMessage(message);
            return;
        } else
        {
            Message message1 = new Message();
            message1.what = 2;
            message1.obj = resultcode;
            activity.handler.sendMessage(message1);
            return;
        }
    }
}
