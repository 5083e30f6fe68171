/*
 * Redraws the owning adapter's list when posted after a progress change.
 */
package com.example.zerocloud.adapter;

class AdapterRefreshRunnable implements Runnable {
	AdapterRefreshRunnable(SpeedTimerTask task1) {
		super();
		task = task1;
	}
	final SpeedTimerTask task;
	public void run() {
		task.adapter.notifyDataSetChanged();
	}
}
