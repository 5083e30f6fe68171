/*
 * Checks the backup name typed into the dialog: the trimmed text must not equal any shareCode in
 * localContacts. A match shows a toast and keeps the dialog open; otherwise the dialog closes and
 * startBackup runs.
 */
package com.example.zerocloud.ui;

import android.view.View;

import java.util.List;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.util2.ToastUtil;

class NameCheckListener implements View.OnClickListener {

	final ContactActivity activity;

	NameCheckListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void onClick(View v) {
		// label keeps the untrimmed text, so " home " is stored as typed while the check compares
		// "home".
		activity.label = activity.nameEditText.getText()
				.toString();
		boolean exist = false;
		for (CloudFile entryPack : (List<CloudFile>) activity.localContacts) {
			if (entryPack.shareCode.equals(activity.label.trim())) {
				exist = true;
				break;
			}
		}
		if (exist) {
			ToastUtil.show(activity, "名称存在！");
			return;
		} else {
			activity.fullHeightDialog.dismiss();
		}
		try {
			activity.startBackup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
