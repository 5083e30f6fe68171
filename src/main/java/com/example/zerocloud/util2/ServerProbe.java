/*
 * Keeps one shared probe object. probeServers starts a 3000 ms TimeoutWatchdog for each
 * ConnectionConfig, and its ProbeCallback registers the server and sends what=0 to the
 * StatusHandler; an empty list sends -1 at once. sortAndSelect orders the entries with
 * ValueComparator and keeps the first two in topEntries, and startProbe runs a SessionFetchTask on
 * a new thread.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.util.Log;

import com.example.zerocloud.cloud.model.ConnectionConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ServerProbe {

	static ServerProbe instance;

	public static synchronized ServerProbe getInstance() {
		if (instance == null) {
			instance = new ServerProbe();
		}
		return instance;
	}

	List entries;
	ValueComparator comparator;
	public boolean ready = false;
	int total;

	public void probeServers(List es, Handler h) {
		entries = es;
		callbackHandler = h;
		// Total is the number of servers expected to report back; with none, the probe fails at once.
		total = es.size();
		if (total == 0) {
			handler.sendEmptyMessage(-1);
		}

		for (Iterator iterator = es.iterator(); iterator.hasNext();) {
			ConnectionConfig entry = (ConnectionConfig) iterator.next();
			TimeoutWatchdog watchdog = null;

			watchdog = new TimeoutWatchdog(3000,
					new TimeoutException("超时"), new ProbeCallback(this,entry));
			try {

				watchdog.start();
				// start runs the callback on the watchdog thread. cancel sets stopped, so when the
				// 3000 ms sleep ends that watchdog does not throw.
				watchdog.cancel();

			} catch (TimeoutException e) {

				// Sends the same what=0 message that ProbeCallback sends.
				android.os.Message timeoutMessage=new android.os.Message();
				timeoutMessage.what=0;
				handler.sendMessage(timeoutMessage);
				
				Log.e("server", "timeout-" + entry.getHost());
			}

		}

	}

	Handler handler = new StatusHandler(this);

	Handler callbackHandler = null;

	final void sortAndSelect() {
		if (comparator == null) {
			comparator = new ValueComparator(this);
		}
		Collections.sort(entries, comparator);
		if (topEntries == null) {
			topEntries = new ArrayList();
		} else {
			topEntries.clear();
		}
		
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			ConnectionConfig object = (ConnectionConfig) iterator.next();
			Log.e("type", object.getHost() + ":"+object.getTimeoutMillis());
		}
		
		// Copies at most two entries: five sorted entries give the first two, and one entry gives
		// just that one.
		int c = 0;
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			ConnectionConfig object = (ConnectionConfig) iterator.next();
			topEntries.add(object);
			c++;

			if (c == 2) {
				break;
			}
		}
	}

	final void startProbe() {
		SessionFetchTask task = new SessionFetchTask(this);
		new Thread(task).start();
	}

	List topEntries;

}
