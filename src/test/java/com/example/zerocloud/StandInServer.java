package com.example.zerocloud;

import com.example.zerocloud.stub.server.StubServer;

import org.junit.rules.ExternalResource;

/** Starts the server stand-in on a free loopback port and points the app at it. */
public class StandInServer extends ExternalResource {
	public StubServer server;

	@Override
	protected void before() throws Throwable {
		server = new StubServer().start(0);
		System.setProperty("zerocloud.server.host", "127.0.0.1");
		System.setProperty("zerocloud.server.port", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		server.stop();
	}
}
