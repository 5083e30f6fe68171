/*
 * Runs a BackgroundTask on a daemon thread, then sleeps for timeoutMillis. After that it throws
 * its preset TimeoutException on that thread, unless cancel was called first.
 */
package com.example.zerocloud.util2;

import com.example.zerocloud.ui.BackgroundTask;

public class TimeoutWatchdog extends Thread {
	
	private long timeoutMillis;
	
	private boolean stopped = false;
	
	private TimeoutException timeoutError;
	
	BackgroundTask callback;
	
	public TimeoutWatchdog(long timeoutMillis, TimeoutException error, BackgroundTask c) {
		this.timeoutMillis = timeoutMillis;
		this.timeoutError = error;
		this.callback = c;
		
		this.setDaemon(true);
	}
	
	public synchronized void cancel() {
		this.stopped = true;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			// The task runs before the sleep, so the timeout is counted only after the task
			// returns.
			callback.execute();
			
			sleep(timeoutMillis);
			
			if (!stopped) {
				throw timeoutError;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
