/*
 * Handles upload outcomes on the handler's thread, updating the shared pending queue and the
 * adapter's counters before refreshing the list. The what field selects the case: -1 passes a
 * ResultCode to the activity's error handling, 1 is a failed upload, 2 a finished one and 3 a
 * canceled one. Cases 1 and 2 drop the queue head. Cases 1, 2 and 3 all reopen the ready gate for
 * the worker thread. Once the queue is empty they also report the failure total, reset it, clear
 * currentTask and leave upload editing.
 */
package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.fragment.Fragment_translate;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

class UploadMessageHandler extends Handler {
    final UploadProgressAdapter adapter;

    UploadMessageHandler(UploadProgressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                ResultCode code = (ResultCode) msg.obj;
                BaseActivity.instance.handleError(code, adapter.context);
                break;

            case 1:
                // An arg1 of -1 marks a failure; uploadItem sends -1 with what=1 and 0 with every
                // other outcome.
                if (msg.arg1 == -1) { // 其他失败
                    adapter.failCount++;
                }

                ResultCode errorCode = (ResultCode) msg.obj;
                if (errorCode == ResultCode.INSUFFICIENT_SPACE) { // 超出空间
                    ToastUtil.show(adapter.context, "上传空间不足");
                }

                // The finished item is still at index 0 because the worker reads the head without
                // removing it; removing it before ready is set keeps the worker from taking the
                // same item again.
                if (AppState.pendingTasks.size() > 0) {
                    AppState.pendingTasks.remove(0); // 正常移除
                }
                adapter.ready = true; // 上传结束,允许处理下一个上传

                if (AppState.pendingTasks.size() == 0) {
                    // For example, three queued files with one failure end with a toast reporting
                    // 1 failed, and the counter then returns to 0 for the next batch.
                    if (adapter.failCount > 0) {
                        ToastUtil.show(adapter.context, "上传完成,失败 " + adapter.failCount
                                + "个");
                    }
                    adapter.failCount = 0;
                    adapter.currentTask = null;

                    Fragment_translate.instance.exitUploadEditing();

                }

                adapter.notifyDataSetChanged();
                break;
            case 2:
                if (msg.arg1 == -1) {
                    adapter.failCount++;
                }

                // 刷新列表
                CloudFile dirItemInfo = null;
                try {
                    // The cast and the list refresh sit inside the try, so a wrong object type or
                    // an unset list fragment only logs a stack trace.
                    dirItemInfo = (CloudFile) msg.obj;
                    if (dirItemInfo != null)
                        Fragment_list.instance.resetView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (AppState.pendingTasks.size() > 0) {
                    AppState.pendingTasks.remove(0); // 正常移除
                }
                adapter.ready = true; // 上传结束,允许处理下一个上传

                if (AppState.pendingTasks.size() == 0) {
                    if (adapter.failCount > 0) {
                        ToastUtil.show(adapter.context, "上传完成,失败 " + adapter.failCount
                                + "个");
                    }
                    adapter.failCount = 0;
                    adapter.currentTask = null;

                    try {
                        Fragment_translate.instance.exitUploadEditing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                adapter.notifyDataSetChanged();
                break;

            case 3: // 任务已取消
                if (msg.arg1 == -1) {
                    adapter.failCount++;
                }

                // Unlike cases 1 and 2, the queue head is not removed here.
                adapter.ready = true; // 上传结束,允许处理下一个上传

                if (AppState.pendingTasks.size() == 0) {
                    if (adapter.failCount > 0) {
                        ToastUtil.show(adapter.context, "上传完成,失败 " + adapter.failCount
                                + "个");
                    }
                    adapter.failCount = 0;
                    adapter.currentTask = null;

                    try {
                        Fragment_translate.instance.exitUploadEditing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                adapter.notifyDataSetChanged();
                break;
        }
    }
}
