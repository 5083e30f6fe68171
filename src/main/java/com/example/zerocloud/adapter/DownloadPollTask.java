/*
 * Polls forever for one chat adapter, handing the head of its group's task queue to downloadFile
 * or, failing that, the head of its file queue to saveFile. The task queue is checked first, each
 * only while the adapter's ready or active flag is set; idle passes sleep 10 ms.
 */
package com.example.zerocloud.adapter;

import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.model.AppState;

import java.util.List;

class DownloadPollTask  implements Runnable {

    final ChatAdapter task;
    DownloadPollTask(ChatAdapter chatadapter){
        task = chatadapter;
    }
    @Override
    public void run() {
        for (;;){
            // A list must exist for groupId in a map whenever its flag is true, because size() is
            // called on the lookup directly.
            if(task.ready && ((List) AppState.taskById.get(Long.valueOf(task.groupId))).size() != 0){
                // The flag is cleared before dispatch so later passes don't take the same head
                // item again while it stays false.
                task.ready = false;
                task.rightDownloadingItem = ((FileDetail) ((List) AppState.taskById.get(task.groupId)).get(0)).getShare();
                task.rightDownloadingItem.setPassword("获取中···");
                task.rightDownloadingItem.setViewCount(0);
                task.rightDownloadingItem.setDescription("0KB/s");
                task.rightDownloadingItem.setDownloadCount(0);
                task.rightDownloadingItem.sequence = 1;
                task.downloadFile(task.rightDownloadingItem);
            } else if(task.active && ((List) AppState.fileById.get(Long.valueOf(task.groupId))).size() != 0){
                task.active = false;
                task.leftDownloadingItem = (ShareLink) ((List) AppState.fileById.get(task.groupId)).get(0);
                task.leftDownloadingItem.setPassword("获取中···");
                task.leftDownloadingItem.setViewCount(0);
                task.leftDownloadingItem.setDescription("0KB/s");
                task.leftDownloadingItem.setDownloadCount(0);
                task.leftDownloadingItem.sequence = 1;
                task.saveFile(task.leftDownloadingItem);
            } else{
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
