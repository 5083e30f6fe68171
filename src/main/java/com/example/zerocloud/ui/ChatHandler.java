/*
 * Runs on the handler's thread and turns numbered messages from the chat's background work into UI
 * changes on ChatActivity. The codes used are -1 for errors, 0 once group messages are cached, 1
 * and 8 to load history, 2 and 4 for failed results, 7 to rebuild the list, 9 to redraw it, and 10
 * to add one new message. The list lives in static fields shared with ChatActivity: messages is
 * what is displayed, and pendingMessages holds items added locally so that later rebuilds keep
 * them.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.util2.ToastUtil;

/**
 * UI Handler for ChatActivity.
 * Shows errors, loads history and updates the message list.
 */
class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                final ResultCode code = (ResultCode) msg.obj;
                // The loading dialog is dismissed after the error is shown, so the spinner does
                // not stay up after a failed request.
                activity.handleError(code, activity);
                activity.loadingDialog.dismiss();
                break;
            case 0:
                // ChatLoadTask sends what 0 only after loadGroupMessages returned SUCCESS, so
                // cachedMessages is read here once the data manager has filled it.
                activity.localMessages = activity.dataManager.cachedMessages;
                activity.resolveCurrentMember(activity.localMessages);
                break;
            case 1:
                // DelayedRefreshRunnable sends what 1, two seconds after a pull-to-refresh.
                activity.loadHistory();
                break;
            case 2:
                final ResultCode resultCode2 = (ResultCode) msg.obj;
                // SUCCESS does nothing here; only a failed code shows a toast and dismisses the
                // dialog.
                if (resultCode2 != ResultCode.SUCCESS) {
                    String text = resultCode2.toString();
                    ToastUtil.show(activity.getApplicationContext(), text);
                    activity.loadingDialog.dismiss();
                }
                break;
            case 4:
                final ResultCode resultCode4 = (ResultCode) msg.obj;
                if (resultCode4 != ResultCode.SUCCESS) {
                    ToastUtil.show(activity.getApplicationContext(), resultCode4.toString());
                    activity.loadingDialog.dismiss();
                }
                break;
            case 7:
                // The list is rebuilt in a fixed order: the loader's results first, then this
                // group's entries from taskById, then the pending messages last.
                ChatActivity.messages = activity.loaderThread.drainResults();
                // Assumes AppState.taskById has an entry for this group; a missing entry throws a
                // NullPointerException.
                for (int i = 0; i < ((List) AppState.taskById.get(activity.group.size)).size(); i++) {
                    final FileDetail details = (FileDetail) ((List) AppState.taskById.get(activity.group.size)).get(i);
                    ChatActivity.messages.add(details);
                }
                ChatActivity.messages.addAll(ChatActivity.pendingMessages);
                activity.showMessages(ChatActivity.messages);
                break;
            case 8:
                // WaitForInitRunnable sends what 8 once initialisation is done.
                activity.loadHistory();
                break;
            case 9:
                ChatActivity.messageAdapter.notifyDataSetChanged();
                break;
            case 10:
                FileDetail fileDetail2 = (FileDetail) msg.obj;
                ChatActivity.messages.add(fileDetail2);
                // The item is also kept in pendingMessages so that a later what 7 rebuild appends
                // it again rather than losing it.
                ChatActivity.pendingMessages.add(fileDetail2);
                activity.showMessages(ChatActivity.messages);
                break;
            default:
                break;
        }
    }
}
