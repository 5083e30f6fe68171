/*
 * Handles a tap on a group member in the transfer list. Tapping anyone other than the user
 * identified by taskManager.id opens the transfer confirmation dialog for that member's id;
 * tapping oneself only shows a toast saying a transfer to oneself is not allowed.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.util2.ToastUtil;

/**
 * Item click listener for the transfer target member list.
 * Initiates a transfer to the selected group member after validation.
 */
class TransferItemClickListener implements AdapterView.OnItemClickListener {
    final TransferGroupActivity activity;

    TransferItemClickListener(TransferGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes groupMembers directly. An index out of range or a wrong item
            // type is caught and printed below, and no dialog opens.
            FileMetaRecord member = (FileMetaRecord) activity.groupMembers.get(position);
            if (member.id != activity.taskManager.id) {
                activity.showTransferDialog(member.id);
            } else {
                ToastUtil.show(activity.getApplicationContext(), "不能转让给自己！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
