/*
 * Background download of the selected entry into the activity's data directory under the entry's
 * own name. It reports to the activity handler as code 1 with the local File, or as code -1 with
 * the error code. Code 1 makes PwdSubHandler parse the file and open the detail screen.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.task.FileTransferTask;
import com.example.zerocloud.ui.BackgroundTask;

import java.io.File;

class PwdSubExportTask implements BackgroundTask
{

    final PwdSubClassActivity activity;

    PwdSubExportTask(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public void execute()
    {
        // For example, a dataFile of /x and an item named a.pp give the path /x/a.pp.
        File file = new File(activity.dataFile, activity.selectedItem.name);
        String s = file.getPath();
        FileTransferTask filetransfertask = UILApplication.session.getTransferManager().createDownloadTask("PP", activity.selectedItem, s, null);
        // The activity is registered before perform, and errorCode is checked only after perform
        // returns.
        filetransfertask.addObserver(activity);
        filetransfertask.perform();
        if (filetransfertask.errorCode == ResultCode.SUCCESS)
        {
            Message message = new Message();
            message.what = 1;
            message.obj = file;
            activity.handler.sendMessage(message);
            return;
        } else
        {
            Message message1 = new Message();
            message1.what = -1;
            message1.obj = filetransfertask.errorCode;
            activity.handler.sendMessage(message1);
            return;
        }
    }
}
