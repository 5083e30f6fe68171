/*
 * Applies the results of ContactActivity's background contact work on the handler's thread,
 * switching on message.what: 1 list loaded, 0 backup uploaded, 2 backup downloaded, 3 restore
 * finished, 99 start a backup, -1 failure. Case 2 chains the next step by enqueuing a restore task
 * on the activity's worker.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.adapter.ContactAdapter;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

import java.util.List;

class ContactHandler extends Handler {
	final ContactActivity activity;

	ContactHandler(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.loadingDialog.dismiss();
				activity.localContacts = ((List) (msg.obj));
				if (activity.localContacts.size() > 0) {
					activity.contactCenterText.setVisibility(View.GONE);
				}
				activity.contactAdapter = new ContactAdapter(activity, activity.localContacts,
						activity.worker);
				activity.contactListView.setAdapter(activity.contactAdapter);
				break;

			default:
				break;

			case 0:
				activity.loadingDialog.dismiss();
				String txt = "\u5907\u4efd\u5B8C\u6210\uFF01";
				CloudFile remotefile = (CloudFile) msg.obj;
				ToastUtil.show(activity, txt);
				try {
					activity.parseContactName(remotefile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Relies on localContacts and contactAdapter being set already, as case 1 does;
				// the new file is added even if its name could not be parsed.
				activity.localContacts.add(remotefile);
				if (activity.contactCenterText.getVisibility() == View.VISIBLE) {
					activity.contactCenterText.setVisibility(View.GONE);
				}
				activity.contactAdapter.notifyDataSetChanged();
				break;

			case 2:
				activity.loadingDialog.setProgressText("准备还原...");
				// arg1 0 queues RestoreTask, which deletes every contact before restoring; any
				// other value queues ResetRestoreTask, which restores in mode 1 without deleting.
				if (msg.arg1 == 0) {
					activity.worker.enqueue(new RestoreTask(this));
				} else {
					activity.worker.enqueue(new ResetRestoreTask(this));
				}
				Log.e("下载成功-", "通讯录");
				break;

			case 3:
				activity.loadingDialog.dismiss();
				int restoreCount = msg.arg1;
				int updateCount = msg.arg2;
				txt = "还原完成 插入" + restoreCount + "个 更新" + updateCount + "个";
				ToastUtil.show(activity, txt);
				break;

			case 99:
				// The remote listing and backupContacts both run here on the handler's thread, not
				// on the worker.
				activity.remoteItems = activity.cloudService.listRemoteItems();
				try {
					activity.backupContacts();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case -1:
				activity.loadingDialog.dismiss();
				ResultCode rc = (ResultCode) msg.obj;
				activity.handleError(rc, activity);
				break;
		}
	}
}
