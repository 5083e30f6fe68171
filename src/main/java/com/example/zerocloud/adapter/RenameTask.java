/*
 * Renames one contact file on the server from the executor thread and reports to the adapter's
 * handler, which clears the selection and redraws.
 */
package com.example.zerocloud.adapter;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class RenameTask implements BackgroundTask {
    final ContactAdapter adapter;
    final int position;
    final String name;
    final String newName;

    RenameTask(ContactAdapter adapter, int position, String name, String newName) {
        this.adapter = adapter;
        this.position = position;
        this.name = name;
        this.newName = newName;
    }

    @Override
    public void execute() {
        ResultCode resultCode = null;
        try {
            // The item is fetched by index when the task runs. renameFile receives name with the
            // "CP" tag; an exception leaves resultCode null, which is sent as a failure.
            resultCode = adapter.cloudClient.renameFile((CloudFile) adapter.items.get(position), name,
                    "CP");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (resultCode != ResultCode.SUCCESS) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = resultCode;
            adapter.handler.sendMessage(msg);
        } else {
            ((CloudFile) adapter.items.get(position)).shareCode = newName;
            Message msg = new Message();
            msg.what = 1;
            adapter.handler.sendMessage(msg);
        }
    }
}
