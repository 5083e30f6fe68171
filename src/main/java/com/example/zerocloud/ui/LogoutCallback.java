/*
 * Background task that logs out through the settings activity's data manager and then sends
 * message 0 to its handler, which clears the stored credentials and returns to login.
 */
package com.example.zerocloud.ui;

import android.os.Message;

class LogoutCallback implements BackgroundTask {
    
    final LogoutClickListener clickListener;
    
	LogoutCallback(LogoutClickListener l){
		super();
		clickListener = l;
	}

	@Override
	public void execute() {
		 clickListener.activity.dataManager.logout();
		 Message msg = new Message();
		 msg.what = 0;
		 clickListener.activity.handler.sendMessage(msg);
	}

}
