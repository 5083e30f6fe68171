package com.example.zerocloud.adapter;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * Deletes one contact file on the server with the "CP" tag and reports back through the handler,
 * which drops the item from the list if that succeeds.
 */
class ContactUploadTask implements BackgroundTask {
    final ContactAdapter adapter;

    final CloudFile contact;

    ContactUploadTask(ContactAdapter adapter, CloudFile contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void execute() {
        ResultCode resultCode = null;
        try {
            // An exception leaves resultCode null, which is then reported as a failure with a null
            // obj.
            resultCode = adapter.cloudClient.deleteFile(contact, "CP");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode != ResultCode.SUCCESS) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = resultCode;
            adapter.handler.sendMessage(msg);
        } else {
            // The handler drops the contact from the list on the UI thread, then redraws.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = contact;
            adapter.handler.sendMessage(msg);
        }
    }
}
