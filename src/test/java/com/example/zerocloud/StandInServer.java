package com.example.zerocloud;

import com.example.zerocloud.stub.server.StubServer;

import org.junit.rules.ExternalResource;

/** Starts the server stand-in on a free loopback port and points the app at it. */
public class StandInServer extends ExternalResource {
	public StubServer server;
	private java.util.Set<Thread> earlier;

	@Override
	protected void before() throws Throwable {
		earlier = Thread.getAllStackTraces().keySet();
		server = new StubServer().start(0);
		System.setProperty("zerocloud.server.host", "127.0.0.1");
		System.setProperty("zerocloud.server.port", String.valueOf(server.getPort()));
	}

	/** The server goes down and comes back on its port with no sessions. */
	public void restart() throws Exception {
		int port = server.getPort();
		server.stop();
		for (int i = 0;; i++) {
			try {
				server = new StubServer().start(port);
				return;
			} catch (java.net.BindException e) {
				if (i == 100)
					throw e;
				Thread.sleep(20);
			}
		}
	}

	/** The app's work in flight ends against the server before it stops. */
	@Override
	protected void after() {
		try {
			JobTesting.settle(earlier);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} finally {
			server.stop();
		}
	}
}
