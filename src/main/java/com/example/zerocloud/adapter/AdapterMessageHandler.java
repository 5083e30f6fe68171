/*
 * Handles folder-stats results that FolderStatsLoader posts, and updates the adapter on the
 * handler's thread. A message with what 0 carries a CloudFolder, and what -1 carries a ResultCode
 * or null. Other codes are ignored, and both handled codes first dismiss the progress dialog.
 */
package com.example.zerocloud.adapter;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class AdapterMessageHandler
		extends Handler {
	final FileListAdapter adapter;

	AdapterMessageHandler(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			default:
				return;
			case -1:
				adapter.progressDialog.dismiss();
				ResultCode localErrorCode = (ResultCode) paramMessage.obj;
				break;
			case 0:
				adapter.progressDialog.dismiss();
				CloudFolder localCloudFolder = (CloudFolder) paramMessage.obj;
				// An empty folder gets a toast, a cleared selection and a refresh, but no dialog.
				if (localCloudFolder.files.size() == 0) {
					ToastUtil.show(adapter.context, "该文件夹下没有文件！");
					adapter.selectedPosition = -1;
					adapter.notifyDataSetChanged();
					return;
				}
				// showFolderInfo must run first because it creates pieEntries and the text views
				// that addFolderStats writes to.
				adapter.showFolderInfo(localCloudFolder);
				adapter.addFolderStats(localCloudFolder.files);
				adapter.selectedPosition = -1;
				adapter.notifyDataSetChanged();
		}
	}
}
