/*
 * Main-thread message handler for the detail screen that turns results from background work into
 * UI steps. Codes 1, 0, 99 and -1 are handled, and any other code is ignored.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.FileMeta;

class PwdDetailHandler extends Handler
{
    final PwdDetailActivity activity;
    PwdDetailHandler(PwdDetailActivity pwddetailactivity)
    {
        activity = pwddetailactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        Intent intent;
        switch (message.what)
        {
        case 1: // '\001'
            // Code 1 follows a successful folder creation. The entry is rebuilt from the
            // activity's current title, account, password, web and content text plus the selected
            // folder id, and then updatePwd runs.
            activity.pwdEntity = new FileMeta(activity.titleText, activity.selectedFolder.folderId, activity.accountText, activity.pwdText, activity.webText, activity.contentText);
            activity.updatePwd();
            break;

        case 0: // '\0'
            activity.loadingDialog.dismiss();
            // Code 0 carries the uploaded CloudFile, which is kept in the static currentPwdEntry.
            // Result code -1 returns the folder id to the caller before the screen closes.
            PwdDetailActivity.currentPwdEntry = (CloudFile)message.obj;
            intent = new Intent();
            intent.putExtra("pwdFolderId", activity.selectedFolder.folderId);
            activity.setResult(-1, intent);
            activity.finish();
            break;

        case 99: // 'c'
            // Code 99 refreshes pwdItems from the key info before saving, the same step server
            // mode 2 takes in the config listener.
            activity.pwdItems = activity.appData.getKeyInfo();
            activity.savePwd();
            break;

        case -1: // 255
            // The object can be null when the sender caught an exception, and that null is what
            // handleError receives.
            ResultCode resultcode = (ResultCode)message.obj;
            activity.loadingDialog.dismiss();
            activity.handleError(resultcode, activity);
            break;
        }
    }
}
