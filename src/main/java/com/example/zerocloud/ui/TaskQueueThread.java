/*
 * Runs queued BackgroundTasks one at a time, oldest first, on this single thread.
 */
package com.example.zerocloud.ui;

import java.util.ArrayList;
import java.util.List;

public class TaskQueueThread extends Thread {
	/**
	 * 停止的标志
	 */
	private boolean running = false;

	/**
	 * 所有待执行的任务
	 */
	private List tasks = null;

	public TaskQueueThread() {
		tasks = new ArrayList();
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		running = true;
		while (running) {
			try {
				BackgroundTask task = null;
				synchronized (tasks) {
					// Continuing here still runs the finally block, so an empty queue is polled
					// about once a millisecond.
					if (tasks.size() == 0) {
						continue;
					}
					task = (BackgroundTask) tasks
							.get(0);
					tasks.remove(0);
				}
				try {
					// A task's exception is printed and the loop moves on to the next task.
					task.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

}
