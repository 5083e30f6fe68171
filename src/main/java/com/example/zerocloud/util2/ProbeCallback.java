package com.example.zerocloud.util2;

import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * Work the watchdog runs for one server: register it, then signal the status handler whether or
 * not that worked.
 */
class ProbeCallback implements BackgroundTask {

	final ServerProbe owner;
	final ConnectionConfig entry;
	
	ProbeCallback(ServerProbe owner, ConnectionConfig entry) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public void execute() {
		// A failed registration still counts down, so the probe ends.
		try {
			UILApplication.session.addConnection(entry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		android.os.Message okMessage=new android.os.Message();
		// Sends what 0, the same code as the timeout path, so the handler cannot tell them apart.
		okMessage.what=0;
		owner.handler.sendMessage(okMessage);
		Log.w("server", "timeok---" + entry.getHost());
	}

}
