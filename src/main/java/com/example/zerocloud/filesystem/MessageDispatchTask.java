/*
 * Applies a batch of records on the observer's worker in two passes. First every record goes
 * through the session's processRecord. Then each record is routed by type to the open screens, to
 * local unread counts and file records, or to the service's message queue. Open screens are found
 * through static instance fields, and a missing one just skips its update. The owner's busy flag,
 * set in the first pass, decides at the end whether notifications are switched back on.
 */
package com.example.zerocloud.filesystem;

import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.MiscRecordB;
import com.example.zerocloud.core.model.MiscRecordD;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.core.model.SessionRecord;
import com.example.zerocloud.core.model.SizedPayload;
import com.example.zerocloud.core.model.VersionedListRecord;
import com.example.zerocloud.fragment.Fragment_group;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.session.ChatType;
import com.example.zerocloud.model.SessionState;
import com.example.zerocloud.ui.BackgroundTask;
import com.example.zerocloud.ui.ChatActivity;
import com.example.zerocloud.ui.GroupSettingActivity;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

/**
 * Queued by IncomingMessageObserver.update on its TaskQueueThread2 and run once through execute.
 */
class MessageDispatchTask implements BackgroundTask {
    final IncomingMessageObserver owner;
    /**
     * Each element must be a BaseRecord, because the casts in both loops sit outside any try.
     */
    final List messages;

    MessageDispatchTask(IncomingMessageObserver observer, List list) {
        owner = observer;
        messages = list;
    }

    @Override
    public void execute() {
        Log.e("abc", "DoWork Enter");

        // The first pass finishes before any routing, so every record has reached the session
        // first. An exception from one record is printed and the loop goes on. busy takes each
        // result in turn, so the last record that did not throw decides it.
        for (Iterator i = messages.iterator(); i.hasNext(); ) {
            BaseRecord gg = (BaseRecord) i.next();
            try {
                owner.busy = UILApplication.session.processRecord((BaseRecord) gg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Iterator i = messages.iterator(); i.hasNext(); ) {
            BaseRecord ev = (BaseRecord) i.next();
            // Each case casts the record to the subtype it expects. A mismatch throws
            // ClassCastException out of this loop, and the rest of the batch is then not routed;
            // types with no case get only the first pass.
            switch (ev.getType()) {
                case SystemInfo:
                    // System info records go to MyService's queue instead of to a screen.
                    MyService.enqueueMessage((NamedEntry) ev);
                    break;
                // Apply and pass both set the logging flag, show the unread tip and post message 0
                // to the main activity; pass also reloads the group list.
                case IntoGroupApply:
                    UILApplication.loggingEnabled = true;
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.showUnreadTip();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.sendHandlerMessage(0);
                    }
                    break;
                case IntoGroupPass:
                    UILApplication.loggingEnabled = true;
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.showUnreadTip();
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.requestGroups();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.sendHandlerMessage(0);
                    }
                    break;
                // A released group only triggers a list reload, with no unread tip.
                case UserReleaseGroup:
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.requestGroups();
                    break;
                case GroupUpLoadFile:
                    PacketRecord gg1 = (PacketRecord) ev;
                    SessionState state1 = SessionState.snapshot();
                    // The upload belongs to the open chat when the account is group and the token
                    // equals the record's offset; thanks to short-circuit &&, the Long cast runs
                    // only for a group account. A timestamp equal to lastSyncTime selects mode 1,
                    // and any other timestamp selects mode 0.
                    if (state1.getAccount() == ChatType.group && ((Long) state1.getToken()).longValue() == gg1.getOffset() && gg1.getTimestamp() != owner.lastSyncTime) {
                        ChatActivity.instance.handleResult(gg1, 0);
                    } else if (state1.getAccount() == ChatType.group && ((Long) state1.getToken()).longValue() == gg1.getOffset() && gg1.getTimestamp() == owner.lastSyncTime) {
                        ChatActivity.instance.handleResult(gg1, 1);
                    } else {
                        // Any other upload counts as unread for its group: a count of 3 for offset
                        // 7 becomes 4.
                        int number = UILApplication.databaseHelper.getUnreadCount(gg1.getOffset());
                        UILApplication.databaseHelper.setUnreadCount(gg1.getOffset(), number + 1);
                    }
                    // The list refresh runs whichever branch was taken.
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.sendRefreshMessage();
                    break;
                case GroupDissolved:
                    // The logging flag is set even when the fragment is absent and the tip and
                    // reload are skipped.
                    UILApplication.loggingEnabled = true;
                    if (Fragment_group.instance != null) {
                        Fragment_group.instance.showUnreadTip();
                        Fragment_group.instance.requestGroups();
                    }
                    break;
                case GroupFileDelete:
                    SizedPayload payload5 = (SizedPayload) ev;
                    long size5 = payload5.getSize();
                    // Removes the local entry keyed by the current user's id and the payload's
                    // size value.
                    UILApplication.databaseHelper.deleteFile(UILApplication.session.getUser().id, size5);
                    break;
                case GroupNameChange:
                    MiscRecordD payload = (MiscRecordD) ev;
                    if (Fragment_group.instance != null) {
                        // Groups are matched on ExtendedFileItem.size, the field
                        // GroupInfoRequestPacket fills with the group id; every matching entry is
                        // renamed.
                        for (int j = 0; j < Fragment_group.instance.groupList.size(); j++) {
                            ExtendedFileItem file = (ExtendedFileItem) Fragment_group.instance.groupList.get(j);
                            if (payload.getOffset() == file.size) {
                                file.setName(payload.getName());
                            }
                        }
                        // The list is redrawn on the UI thread.
                        Fragment_group.instance.sendRefreshMessage();
                    }
                    break;
                case GroupNoticeChange:
                    //群公告修改
                    if (GroupSettingActivity.instance != null) {
                        // FetchResultTask reloads the notice.
                        GroupSettingActivity.instance.loadGroupInfoAsync();
                    }
                    break;
                case GroupExplainChange:
                    //群简介修改
                    MiscRecordB payload2 = (MiscRecordB) ev;
                    if (GroupSettingActivity.instance != null) {
                        String brief = "";
                        try {
                            brief = new String(payload2.getContent(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // FetchMembersTask reloads the group, its brief with it.
                        GroupSettingActivity.instance.removeGroupAsync();
                    }
                    break;
                case GroupImageChange:
                    //群头像修改
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.requestGroups();
                    break;
                case GroupSizeChange:
                    //群容量设置
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.requestGroups();
                    break;
                case GroupTypeChange:
                    //群分类修改
                    SessionRecord payload3 = (SessionRecord) ev;
                    // Copied to a local so the lambda uses the same non-null instance that was
                    // tested.
                    GroupSettingActivity setting = GroupSettingActivity.instance;
                    if (setting != null) {
                        // The session ordinal indexes groupTypeNames, so it must be in the range 0
                        // to 5. The view is set on the UI thread.
                        String typeName = owner.groupTypeNames[payload3.getSession().ordinal()];
                        setting.runOnUiThread(() -> setting.typeView.setText(typeName));
                    }
                    break;
                case GroupMessage:
                    //群消息
                    VersionedListRecord versionedListRecord = (VersionedListRecord) ev;
                    SessionState state = SessionState.snapshot();
                    // Same test as for uploads. An open chat gets the decrypted text when the
                    // timestamp differs from lastSyncTime and nothing when it matches; any other
                    // group gets its unread count raised by one.
                    if (state.getAccount() == ChatType.group && ((Long) state.getToken()).longValue() == versionedListRecord.getOffset() && versionedListRecord.getTimestamp() != owner.lastSyncTime) {
                        String decrypted = "";
                        try {
                            // Decryption takes the group offset, content and version; if
                            // decryption or decoding throws, the message is still delivered with
                            // empty text.
                            decrypted = new String(UILApplication.session.decrypt(versionedListRecord.getOffset(), versionedListRecord.getContent(), versionedListRecord.getVersion()), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ChatActivity.instance.onMessageReceived(versionedListRecord.getTimestamp(), decrypted, versionedListRecord.getSender(), versionedListRecord.getSendTime(), versionedListRecord.getMessageId(), 0);
                    } else if (state.getAccount() == ChatType.group && ((Long) state.getToken()).longValue() == versionedListRecord.getOffset() && versionedListRecord.getTimestamp() == owner.lastSyncTime) {

                    } else {
                        int number = UILApplication.databaseHelper.getUnreadCount(versionedListRecord.getOffset());
                        UILApplication.databaseHelper.setUnreadCount(versionedListRecord.getOffset(), number + 1);
                    }
                    // The refresh and main activity message 0 run for every group message,
                    // whichever branch was taken.
                    if (Fragment_group.instance != null)
                        Fragment_group.instance.sendRefreshMessage();
                    if (MainActivity.instance != null) {
                        MainActivity.instance.sendHandlerMessage(0);
                    }
                    break;
            }
        }
        // This only raises the flag; IncomingMessageObserver.update clears it when both it and
        // cacheEnabled are set.
        if (owner.busy) {
            UILApplication.notificationsEnabled = true;
        }
        Log.e("abc", "DoWork=" + UILApplication.notificationsEnabled);
    }
}
