package com.zentania.xifan;

import stubserver.StubServer;

/**
 * Starts the stub server (stubs/server) in this JVM once, on a free loopback port, and points
 * contect.NetConfig at it through the "xifan.server" property. Call start() before the app's code
 * first touches NetConfig. The property is the marker, so test class loaders share one server.
 */
public final class TestServer {
	public static synchronized String start() {
		String base = System.getProperty("xifan.server");
		if (base == null) {
			try {
				base = "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort() + "/";
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("xifan.server", base);
		}
		return base;
	}
}
