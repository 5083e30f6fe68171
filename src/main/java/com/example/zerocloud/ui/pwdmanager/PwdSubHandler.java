/*
 * Main-thread message handler for the folder contents screen. Code 1 opens a downloaded entry in
 * the detail screen, code 0 shows the fetched file list, code -1 reports an error, and any other
 * code is ignored.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.FileReplica;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.FileMeta;

import java.io.File;
import java.util.List;

class PwdSubHandler extends Handler
{

    final PwdSubClassActivity activity;

    PwdSubHandler(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }
    // 获取pwd菜单界面的数据
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1: // '\001'
        {
            activity.loadingDialog.dismiss();
            File file = (File)message.obj;
            // The downloaded file is parsed, then the node id of each of the selected item's
            // replicas is appended to the entry list. For example, two replicas add two ids.
            FileMeta filemeta = activity.readPwdFile(file);
            for (FileReplica replica : (List<FileReplica>) activity.selectedItem.children)
            {
                filemeta.getEntries().add(Long.valueOf(replica.node.id));
            }
            Intent intent = new Intent(activity, PwdDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entityPwd", filemeta);
            intent.putExtras(bundle);
            // Request code 0 brings the detail screen's result back to this activity.
            activity.startActivityForResult(intent, 0);
            break;
        }

        case 0: // '\0'
            // The dialog is dismissed only when showing, so this path works whether or not a
            // progress dialog was shown.
            if (activity.loadingDialog.isShowing())
            {
                activity.loadingDialog.dismiss();
            }
            // sortItems runs with mode 1 before the adapter reads items.
            activity.sortItems(activity.currentFolder.files, 1);
            // The first load creates the adapter over items. Later loads keep it, call refreshList
            // and notify it.
            if (activity.adapter == null)
            {
                activity.adapter = new PwdFileListAdapter(activity, activity.items);
                activity.listView.setAdapter(activity.adapter);
                
                // 加载具体界面，信息
            } else
            {
                activity.refreshList();
                activity.adapter.notifyDataSetChanged();
                return;
            }
            break;

        case -1: // 255
        {
            activity.loadingDialog.dismiss();
            // The object may be null when the sending task caught an exception.
            ResultCode resultcode = (ResultCode)message.obj;
            activity.handleError(resultcode, activity);
            break;
        }

        default:
            break;
        }
    }
}
