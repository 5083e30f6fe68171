/*
 * Converts queued message batches in FIFO order. enqueue adds a request; run takes the oldest,
 * converts it through the activity, appends the output to results, then posts what 7 so the UI
 * side can call drainResults. Each list is guarded by locking on itself.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ChatSendThread extends Thread {
	final ChatActivity activity;
	boolean running = true;
	List pendingRequests = new ArrayList();
	List results = new ArrayList();

	public ChatSendThread(ChatActivity chatActivity) {
		super();
		this.activity = chatActivity;
	}

	/**
	 * 提交一批待处理的消息
	 */
	public void enqueue(List list, boolean b) {
		synchronized (pendingRequests) {
			ChatSendRequest mc = new ChatSendRequest(this);
			mc.items = list;
			mc.refresh = b;
			pendingRequests.add(mc);
		}
	}

	public void clearResults() {
		synchronized (results) {
			results.clear();
		}
	}

	/**
	 * Copies and empties results under one lock, so no output is lost between the copy and the
	 * clear or returned twice.
	 */
	public List drainResults() {
		List ls = new ArrayList();
		synchronized (results) {
			ls.addAll(results);
			results.clear();
		}
		return ls;
	}

	@Override
	public void run() {
		// When nothing is queued, continue still passes through finally, so idle polling sleeps 1
		// ms per pass.
		while (running) {
			try {
				ChatSendRequest mcs = null;
				List rs = null;
				synchronized (pendingRequests) {
					if (pendingRequests.size() == 0) {
						continue;
					}
					mcs = (ChatSendRequest) pendingRequests.get(0);
					pendingRequests.remove(0);
				}
				rs = activity.convertMessages(mcs.items,
						activity.group.size, mcs.refresh);
				synchronized (results) {
					results.addAll(rs);
				}
				Message msg = new Message();
				msg.what = 7;
				activity.uiHandler.sendMessage(msg);// 如果是更新数据的方法，调用handlemsg#7方法
			} catch (Exception e) {
				e.printStackTrace();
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
