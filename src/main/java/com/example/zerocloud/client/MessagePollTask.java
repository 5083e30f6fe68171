/*
 * Timer task that asks the server for system messages once per run, passing a fresh MessageHistory
 * whose results go to the client's observer; a non-SUCCESS status stops polling, and exceptions
 * are caught so the Timer keeps running.
 */
package com.example.zerocloud.client;

import com.example.zerocloud.packet.MessageHistory;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.Date;
import java.util.TimerTask;

class MessagePollTask extends TimerTask {
	final NetworkClient client;

	MessagePollTask(NetworkClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		Date start = new Date(0);
		Date end = new Date(0);
		MessageHistory txn = new MessageHistory(start, end, 0, 99999, QueryKind.fileOrder, true);
		txn.addObserver(client.observer);
		 try {
			ResultCode code2 = client.getSystemMessage(txn);
			if (code2 != ResultCode.SUCCESS)
				client.stopMessagePolling();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
