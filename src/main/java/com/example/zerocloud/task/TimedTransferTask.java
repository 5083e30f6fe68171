package com.example.zerocloud.task;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.profile.TaskState;

import java.util.Observable;
import java.util.concurrent.CountDownLatch;

/**
 * Base of the transfer tasks TransferManager hands out. The worker fills the counters; observers
 * get the task itself on every progress step and once more when it ends. awaitLatch blocks until
 * the worker has called countDownAndCheck.
 */
public class TimedTransferTask extends Observable {
	public volatile TaskState state = TaskState.None;
	public volatile Exception error;
	public ResultCode errorCode;
	public long totalSize;
	public long totalBytes;
	public long transferredBytes;
	public long progressBytes;
	public long reportedBytes;
	public long bytesDone;
	public long speed;
	public long percent;
	public long progress;
	/** Bytes the data servers have acknowledged, counted by the upload workers. */
	long confirmedBytes;
	final long startTime = System.currentTimeMillis();
	private final CountDownLatch latch = new CountDownLatch(1);

	public int getPercent() {
		if (state == TaskState.Completed) {
			return 100;
		}
		return (int) Math.max(percent, progress);
	}

	/** Records a new percent, refreshes bytesDone and speed (bytes per second) and tells the observers. */
	public void updateProgress(long value) {
		progress = value;
		bytesDone = transferredBytes;
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed > 0) {
			speed = bytesDone * 1000 / elapsed;
		}
		setChanged();
		notifyObservers(this);
	}

	public void cancel() {
		if (state == TaskState.None || state == TaskState.Running) {
			state = TaskState.Canceled;
		}
	}

	public void awaitLatch() {
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Called once when the worker ends. A task still Running did not finish, so it is Failed; a
	 * Failed task never keeps a SUCCESS code, and a Completed one always has one.
	 */
	public void countDownAndCheck() {
		if (state == TaskState.Running || state == TaskState.None) {
			state = TaskState.Failed;
		}
		if (state == TaskState.Completed && errorCode == null) {
			errorCode = ResultCode.SUCCESS;
		} else if (state == TaskState.Failed && (errorCode == null || errorCode == ResultCode.SUCCESS)) {
			errorCode = ResultCode.FAILURE;
		}
		bytesDone = transferredBytes;
		setChanged();
		notifyObservers(this);
		latch.countDown();
	}
}
