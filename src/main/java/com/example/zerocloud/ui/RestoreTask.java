/*
 * Replaces every phone contact with the downloaded backup on a background worker. Once
 * deleteAllContacts succeeds, it restores cacheFile in mode 0 and sends message 3 with the
 * inserted count and zero updates.
 */
package com.example.zerocloud.ui;

import android.os.Message;

class RestoreTask implements BackgroundTask {
	final ContactHandler handler;

	RestoreTask(ContactHandler contactHandler) {
		handler = contactHandler;
	}

	@Override
	public void execute() {
		boolean res = handler.activity.deleteAllContacts();
		if (res) {
			handler.activity.restoredCount = 0;
			try {
				handler.activity.restoreFromFile(handler.activity.cacheFile, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message reply = new Message();
			reply.what = 3;
			reply.arg1 = handler.activity.restoredCount;
			reply.arg2 = 0;
			handler.activity.uiHandler.sendMessage(reply);
		} else {
			// When deletion is refused, the dialog and toast work is posted so it runs on the
			// handler's thread.
			handler.activity.uiHandler.post(new ShowDeleteForbiddenRunnable(this));
		}
	}
}
