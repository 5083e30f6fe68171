/*
 * Background upload of the edited entry. pwdEntity is written to a metadata file and uploaded into
 * the selected folder together with pwdItems. The result goes to configHandler as code 0 with the
 * uploaded file info, or as code -1 with the error code. PwdDetailHandler then closes the screen
 * or reports the error.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.os.Message;

import com.example.zerocloud.packet.MetadataFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.ui.BackgroundTask;

class PwdDetailSubmitTask
    implements BackgroundTask
{

    final PwdDetailActivity activity;

    PwdDetailSubmitTask(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @Override
    public void execute()
    {
        MetadataFile metadatafile = new MetadataFile(activity.pwdEntity);
        try
        {
            // saveToFile returns the path of the written file, which becomes the upload source.
            String s = metadatafile.saveToFile();
            UploadJob uploadjob = activity.appData.getTransferManager().createUploadTask("PP", s, activity.selectedFolder, null, activity.pwdItems, false, false);
            // The activity is registered before perform runs, so it receives whatever
            // notifications the job sends during the upload. errorCode is read only after perform
            // returns.
            uploadjob.addObserver(activity);
            uploadjob.perform();
            if (uploadjob.errorCode == ResultCode.SUCCESS)
            {
                Message message = new Message();
                message.what = 0;
                message.obj = uploadjob.fileInfo;
                activity.configHandler.sendMessage(message);
                return;
            } else
            {
                Message message2 = new Message();
                message2.what = -1;
                message2.obj = uploadjob.errorCode;
                activity.configHandler.sendMessage(message2);
                return;
            }
        }
        catch (Exception exception)
        {
            // A throw here is reported as a failure, so the progress dialog is closed.
            exception.printStackTrace();
            Message message3 = new Message();
            message3.what = -1;
            activity.configHandler.sendMessage(message3);
            return;
        }
    }
}
