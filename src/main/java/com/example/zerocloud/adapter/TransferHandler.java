/*
 * Applies transfer messages to a ChatAdapter on the handler's looper. One queue lives in
 * AppState.taskById and another in AppState.fileById, both looked up by the adapter's groupId.
 * Codes 2 to 5 each remove the head of one queue, set ready or active to true, and refresh the
 * list. Code 3 also marks the file in msg.obj as downloaded through the adapter's thumbnailCache.
 */
package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.List;

class TransferHandler extends Handler {
    final ChatAdapter outer;

    TransferHandler(ChatAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1: {
                // Code -1 expects a ResultCode in obj and hands it to the shared BaseActivity
                // instance together with the adapter's context.
                ResultCode error = (ResultCode) msg.obj;
                BaseActivity.instance.handleError(error, outer.context);
                break;
            }
            case 1: {
                // Code 1 only refreshes the list.
                outer.notifyDataSetChanged();
                break;
            }
            case 2: {
                // The list for groupId must exist in taskById, since its size is read without a
                // null check. Only the head is removed, so each message consumes one queued task.
                if (((List) AppState.taskById.get(outer.groupId)).size() > 0) {
                    ((List) AppState.taskById.get(outer.groupId)).remove(0);
                }
                outer.ready = true;
                // The toast fires when this message empties the queue: with one queued task,
                // removing it leaves zero and the all-uploads-finished notice is shown.
                if (((List) AppState.taskById.get(outer.groupId)).size() == 0) {
                    ToastUtil.show(outer.context, "全部上传完成");
                }
                outer.notifyDataSetChanged();
                break;
            }
            case 3: {
                // The fileById list for groupId must exist, and one message removes one entry.
                if (((List) AppState.fileById.get(outer.groupId)).size() > 0) {
                    ((List) AppState.fileById.get(outer.groupId)).remove(0);
                }
                outer.active = true;
                ShareLink file = (ShareLink) msg.obj;
                // Marks the file as downloaded in both the file and the message tables. msg.obj
                // must be a ShareLink.
                outer.thumbnailCache.updateGroupFileDown(file.fileId, file.ownerId, 1);
                outer.thumbnailCache.updateGroupMessageDown(file.fileId, file.ownerId, 1);
                if (((List) AppState.fileById.get(outer.groupId)).size() == 0) {
                }
                outer.notifyDataSetChanged();
                break;
            }
            // Code 4 removes the taskById head and sets ready like code 2, but shows no completion
            // toast.
            case 4: {
                if (((List) AppState.taskById.get(outer.groupId)).size() > 0) {
                    ((List) AppState.taskById.get(outer.groupId)).remove(0);
                }
                outer.ready = true;
                outer.notifyDataSetChanged();
                break;
            }
            // Code 5 removes the fileById head and sets active like code 3, but updates no tables
            // and reads no obj.
            case 5: {
                if (((List) AppState.fileById.get(outer.groupId)).size() > 0) {
                    ((List) AppState.fileById.get(outer.groupId)).remove(0);
                }
                outer.active = true;
                outer.notifyDataSetChanged();
                break;
            }
            // Any other code is ignored.
            default:
                break;
        }
    }
}
