package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zerocloud.cloud.result.ResultCode;

/**
 * what codes: -1 is a failure with the ResultCode in obj (possibly null), 0 is a delete that
 * succeeded with the deleted item in obj, and 1 is a rename that succeeded. Every case clears the
 * selection and redraws.
 */
class ContactHandler extends Handler {
    final ContactAdapter adapter;

    ContactHandler(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ResultCode resCode = null;
        switch (msg.what) {
        case -1:
            resCode = (ResultCode) msg.obj;
            // A null code means the task threw before the server answered.
            if (resCode != null) {
                Log.e("ContactAdatper", resCode.toString());
            }
            adapter.selectedIndex = -1;
            adapter.notifyDataSetChanged();
            break;
        case 0:
            adapter.items.remove(msg.obj);
            adapter.selectedIndex = -1;
            adapter.notifyDataSetChanged();
            break;
        case 1:
            adapter.selectedIndex = -1;
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
