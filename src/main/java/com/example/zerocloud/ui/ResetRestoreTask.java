package com.example.zerocloud.ui;

import android.os.Message;

/**
 * Merge restore: keeps existing contacts and counts both inserted and updated entries from the
 * cache file.
 */
class ResetRestoreTask implements BackgroundTask {
	final ContactHandler handler;

	ResetRestoreTask(ContactHandler contactHandler) {
		handler = contactHandler;
	}

	@Override
	public void execute() {
		// Both counters are reset first because restoreFromFile adds to the activity fields rather
		// than returning a count; the phone's contacts are read again, since a backup or restore
		// made earlier on this screen left a list that may be out of date.
		handler.activity.restoredCount = 0;
		handler.activity.updatedCount = 0;
		handler.activity.existingContacts = null;
		try {
			handler.activity.restoreFromFile(handler.activity.cacheFile, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message reply = new Message();
		reply.what = 3;
		reply.arg1 = handler.activity.restoredCount;
		reply.arg2 = handler.activity.updatedCount;
		handler.activity.uiHandler.sendMessage(reply);
	}
}
