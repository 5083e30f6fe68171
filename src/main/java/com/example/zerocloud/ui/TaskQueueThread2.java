/*
 * A single worker thread that runs BackgroundTask items one at a time, in the order they were
 * enqueued. enqueue and dequeue lock the list so that other threads can add or cancel tasks. start
 * sets running before the thread begins, and stopRunning ends the loop once the current pass
 * finishes.
 */
package com.example.zerocloud.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务处理队列控制线程
 */
public class TaskQueueThread2 extends Thread {

	private List queue = null;
	private boolean running = false;

	public TaskQueueThread2() {
		queue = new ArrayList();
	}

	public boolean isRunning() {
		return this.running;
	}

	public void enqueue(BackgroundTask task) {
		synchronized (queue) {
			queue.add(task);
		}
	}

	public void dequeue(BackgroundTask task) {
		synchronized (queue) {
			queue.remove(task);
		}
	}

	public void stopRunning() {
		this.running = false;
	}

	@Override
	public synchronized void start() {
		this.running = true;
		super.start();
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				BackgroundTask task;
				synchronized (queue) {
					if (queue.size() == 0) {
						// An empty queue still passes through the finally block, so the loop polls
						// roughly every millisecond.
						continue;
					}
					task = (BackgroundTask) queue.get(0);
					dequeue(task);
				}
				try {
					// The task runs outside the lock, so enqueue is not blocked while it executes,
					// and its exceptions are only logged.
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
