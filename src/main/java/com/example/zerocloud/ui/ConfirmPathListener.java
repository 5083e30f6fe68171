/*
 * Confirms the new-folder dialog. It closes the dialog and asks fileCache to create currentPath
 * under the current node's folder. On success it replaces the last subFolders entry with
 * currentPath and posts 1 so PathHandler redraws the path; any failure posts -1.
 */
package com.example.zerocloud.ui;

import android.os.Message;
import android.view.View;

import com.example.zerocloud.cloud.result.ResultCode;

class ConfirmPathListener implements View.OnClickListener {

	final ChoicePathActivity activity;

	ConfirmPathListener(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void onClick(View v) {
		activity.newPkgDialog.dismiss();
		// 创建目录
		ResultCode excuteResult = null;
		try {
			excuteResult = activity.fileCache.createFolder(
					activity.currentNode.result,
					activity.currentPath, "WP");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves the result null, which also takes this branch. The -1 message
		// carries no obj, so PathHandler passes null to handleError.
		if (excuteResult != ResultCode.SUCCESS) {
			Message msg = new Message();
			msg.what = -1;
			activity.handler.sendMessage(msg);
			return;
		}
		// subFolders must not be empty, because size 0 gives index -1 and remove throws. For
		// example, [a, b, c] becomes [a, b, currentPath].
		activity.currentNode.result.subFolders
				.remove(activity.currentNode
						.result.subFolders.size() - 1);
		activity.currentNode.result.subFolders.add(activity.currentPath);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
