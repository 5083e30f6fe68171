/*
 * Performs one blocking socket connect on the thread it runs on and releases the latch only when
 * that connect succeeds; a failure is printed and leaves the latch untouched, so the waiting
 * thread runs out its timeout.
 */
package com.example.zerocloud.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

class ConnectTask implements Runnable {
	final NetworkClient owner;
	final Socket socket;
	final InetAddress address;
	final int port;
	final CountDownLatch latch;

	ConnectTask(NetworkClient owner, Socket socket, InetAddress address, int port, CountDownLatch latch) {
		this.owner = owner;
		this.socket = socket;
		this.address = address;
		this.port = port;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			 socket.connect(new InetSocketAddress(address, port));
			 latch.countDown();
		} catch (IOException e) {
			 e.printStackTrace();
		}
	}
}
