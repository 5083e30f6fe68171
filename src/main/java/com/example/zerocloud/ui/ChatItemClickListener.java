/*
 * Handles a tap on a chat row, acting only on messages of type GroupUpLoadFile. If the file is
 * already present under groupDownloadDir, it is opened. If it is marked downloaded but missing,
 * the record is reset in the database and in memory. Otherwise, the share is added once to this
 * group's list in AppState.fileById.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.List;

import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.util2.FileOpener;

/**
 * Item click listener for the message list.
 * Handles shared-file clicks: opens downloaded files directly,
 * or queues the file for download.
 */
class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    ChatItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one list header
        if (position > 0 && ChatActivity.messages.size() >= position) {
            // The list has one header row, so position p maps to index p-1. For example, with 3
            // messages, position 3 reads index 2, while position 4 fails the size check above.
            FileDetail fileDetail = (FileDetail) ChatActivity.messages.get(position - 1);
            if (fileDetail.getQuota() == MessageType.GroupUpLoadFile) {
                try {
                    ShareLink share = fileDetail.getShare();
                    // When expireTime equals the current user's id, the code can only open an
                    // existing file; no download is queued in that case.
                    if (share.expireTime != activity.currentUser.userId) {
                        if (share.status == 1) {
                            File downloaded = new File(activity.groupDownloadDir + "/" + share.shareCode);
                            if (downloaded.exists()) {
                                FileOpener.openFile(activity.getApplicationContext(), downloaded);
                            } else {
                                // The status goes back to 0 both in the database and on the
                                // object, so this row no longer takes the status 1 branch.
                                activity.dbHelper.updateGroupFileDown(share.fileId, share.ownerId, 0);
                                share.status = 0;
                            }
                        } else if (share.sequence != 0 && !share.passwordProtected) {
                            // Setting sequence to 0 and passwordProtected to true makes this
                            // condition false on the next tap, so the same share is not added to
                            // the list twice.
                            share.sequence = 0;
                            share.passwordProtected = true;
                            ((List) AppState.fileById.get(activity.group.size)).add(share);
                        }
                    } else {
                        File downloaded = new File(activity.groupDownloadDir + "/" + share.shareCode);
                        if (downloaded.exists()) {
                            FileOpener.openFile(activity.getApplicationContext(), downloaded);
                        }
                    }
                } catch (Exception e) {
                    // A null share or a missing fileById entry for this group ends up here
                    // and is only logged.
                    e.printStackTrace();
                }
            }
        }
    }
}
