/*
 * Receives a batch of records from an Observable and passes it to a background worker as a
 * MessageDispatchTask. That task writes back into this object's busy flag and reads its
 * lastSyncTime and groupTypeNames. Each update starts the worker if it is idle, queues the batch
 * and then detaches this observer, so one registration handles only one notification.
 */
package com.example.zerocloud.filesystem;

import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.cloud.model.BaseResponse;
import com.example.zerocloud.ui.TaskQueueThread2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 接收通知的消息列表，交给MessageDispatchTask处理
 */
public class IncomingMessageObserver implements Observer {
	/**
	 * Dispatch compares each group record's timestamp with this value to choose how an open chat
	 * handles the record.
	 */
	long lastSyncTime = 0L;
	/**
	 * Reset on each update, then overwritten by dispatch with each record's processRecord result,
	 * so only the last result counts.
	 */
	boolean busy = false;
	TaskQueueThread2 worker = new TaskQueueThread2();
	int totalReceived = 0;
	List pendingMessages = new ArrayList<>();
	BaseResponse chatStore = null;
	AesCipher callback = null;
	int lastBatchSize = 0;
	String[] groupTypeNames = {"亲人朋友", "校友同学", "工作同事", "兴趣爱好", "生活休闲", "娱乐游戏"};
	
	
	@Override
	public void update(Observable observable, Object data) {
		busy = false;
		if (!worker.isRunning()) {
			worker.start();
		}
		// Both flags are cleared only when both are set; dispatch may set notificationsEnabled
		// again once the batch is done.
		if (UILApplication.notificationsEnabled && UILApplication.cacheEnabled) {
			UILApplication.notificationsEnabled = false;
			UILApplication.cacheEnabled = false;
			Log.e("abc", "isComplete修改进入");
		}
		List list = (List) data;
		totalReceived += list.size();
		int len = list.size();
		Log.e("abc", len + "啊哦。。。。。我被通知了 " + totalReceived + "个" + list.size());
		worker.enqueue(new MessageDispatchTask(this, list));
		// After this, a later notification reaches this observer only if it is registered again.
		observable.deleteObserver(this);
	}
	
	public void setLastSyncTime(long lastSyncTime){
		this.lastSyncTime = lastSyncTime;
	}
	
}
