/*
 * Opens a tapped group message, choosing the action by the record's message type. It also calls
 * markMessageNeedDeal and sets the record's level to 1. The position indexes the shared
 * GroupMessageActivity.messages list and is kept in selectedPosition. Each case catches its own
 * exceptions, so a failed step skips only the rest of that case.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.DigestRecord;
import com.example.zerocloud.core.model.NamedEntry;

/**
 * 点击群消息条目
 * 
 * 
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final GroupMessageActivity activity;

	MessageItemClickListener(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BaseRecord record = (BaseRecord) GroupMessageActivity.messages.get(position);
		activity.selectedPosition = position;
		switch (record.getMessageType()) {
		case IntoGroupApply: {
			try {
				activity.openApply(record, activity.selectedPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case SystemInfo: {
			try {
				// The cast relies on SystemInfo messages being NamedEntry records. The database
				// mark and the group request run only on the first open, while level is still 0.
				NamedEntry info = (NamedEntry) record;
				activity.openSystemInfoDetail(info);
				if (record.getLevel() == 0) {
					activity.dbHelper.markMessageNeedDeal(info);
					record.setLevel(1);
					activity.requestGroupInfo(info.getSerial());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case IntoGroupPass: {
			try {
				DigestRecord info = (DigestRecord) record;
				// The record is passed to GroupIntopassActivity as a Serializable under the key
				// intogroup, and its result returns with request code 0.
				Intent intent = new Intent(activity.getApplicationContext(),
						GroupIntopassActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("intogroup", info);
				intent.putExtras(bundle);
				activity.dbHelper.markMessageNeedDeal(info);
				record.setLevel(1);
				activity.startActivityForResult(intent, 0);
				activity.refreshList();// 刷新红点
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		default: {
			try {
				activity.dbHelper.markMessageNeedDeal(record);
				record.setLevel(1);
				activity.refreshList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}
}
