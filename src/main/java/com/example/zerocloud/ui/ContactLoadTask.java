/*
 * Backs up the device's contacts to cloud storage. It reads the local contacts once and writes
 * them to a .dat file named from the activity's label. It uploads that file with an UploadJob that
 * reports to the activity as observer, then posts 0 with the file info or -1 with the error code
 * to uiHandler. An empty contact list posts NoContactRunnable instead.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.packet.EntryListFile;
import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.profile.Platform;
import com.example.zerocloud.profile.TaskState;

class ContactLoadTask implements BackgroundTask {

	final ContactActivity activity;

	ContactLoadTask(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void execute() {
		// 获取本地联系人条目
		if (activity.existingContacts == null) {
			activity.existingContacts = activity.contactQuery
					.readContacts(0);
		}
		if (activity.existingContacts.size() == 0) {
			activity.uiHandler.post(new NoContactRunnable(this));
		} else {
			// 标志: the file is named <name>&<platform>#<count>.dat, the form parseContactName
			// reads back.
			activity.label = activity.label
					+ "&"
					+ Platform.Android.ordinal()
					+ "#" + activity.existingContacts.size() + ".dat";
			EntryListFile file = new EntryListFile(
					activity.existingContacts,
					activity.label);
			String localPath = null;
			try {
				localPath = file.saveToFile();
				UploadJob task = activity.cloudService
						.getStorage().createUploadJob(
								"CP", localPath,
								activity.cloudService
										.getStorage(),
								null, activity.remoteItems,
								false, false);
				task.addObserver(activity);
				task.execute();
				// State is read as soon as execute returns, so any state other than Completed at
				// that point is reported as -1 with errorCode.
				if (task.state == TaskState.Completed) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = task.fileInfo;
					activity.uiHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = task.errorCode;
					activity.uiHandler.sendMessage(msg);
				}
			} catch (Exception e1) {
				// An exception here posts -1 so the UI can close the progress dialog.
				e1.printStackTrace();
				Message msg = new Message();
				msg.what = -1;
				activity.uiHandler.sendMessage(msg);
			}
		}
	}
}
