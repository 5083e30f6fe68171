package com.example.zerocloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.codec.Base64Util;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.model.FileInfo;
import com.example.zerocloud.task.AccountManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Creates the session and connects it to the server (host and port from the system properties
 * zerocloud.server.host / zerocloud.server.port), then tells LoginActivity through "action.login".
 */
public class MyService extends Service {
	public static volatile boolean started = false;
	static final ConcurrentLinkedQueue<NamedEntry> messages = new ConcurrentLinkedQueue<NamedEntry>();

	public static boolean isRunning(Context context) {
		return started;
	}

	/** System notices polled from the server, kept for the screens. */
	public static void enqueueMessage(NamedEntry entry) {
		messages.add(entry);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!started) {
			started = true;
			new Thread(new Runnable() {
				public void run() {
					connect();
				}
			}).start();
		}
		return START_STICKY;
	}

	public void connect() {
		Intent intent = new Intent("action.login");
		try {
			String host = System.getProperty("zerocloud.server.host", "127.0.0.1");
			int port = Integer.parseInt(System.getProperty("zerocloud.server.port", "9300"));
			boolean first = UILApplication.session == null;
			AccountManager m = new AccountManager(host, port);
			// a link opened before there was a session (LoginActivity.saveSessionFromUri kept it): its session now
			FileInfo link = UILApplication.dataStore;
			if (first && link != null && link.fileName != null) {
				m.getApiClient().sessionKey = Base64Util.decode(link.fileName);
				m.setAesKey(link.filePath);
				m.getApiClient().email = link.md5;
				m.getApiClient().userId = m.getApiClient().id = link.size;
			}
			intent.putExtra("loginResult", ResultCode.CONNECTED.getCode());
		} catch (Exception e) {
			Log.e("service", "connect", e);
			started = false;
			intent.putExtra("loginResult", ResultCode.NETWORK_UNSTABLE.getCode());
			intent.putExtra("exception", String.valueOf(e));
		}
		sendBroadcast(intent);
	}
}
