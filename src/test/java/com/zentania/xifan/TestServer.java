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

	/** Registers a new user with the code the server prints (the password as the app would send it); its uuid. */
	public static String register(String phone, String password) throws Exception {
		String code = smsCode(() -> get("GETCODE?type=1&phone=" + phone));
		return get("REGIST?phone=" + phone + "&vcode=" + code + "&userPassword=" + password)
				.replaceAll("(?s).*\"uuid\":\"(\\w+)\".*", "$1");
	}

	private static String get(String path) throws Exception {
		try (java.io.InputStream in = new java.net.URL(start() + path).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	public interface Step {
		void run() throws Exception;
	}

	/** What the (in-process) stub server prints while step runs. */
	public static String console(Step step) throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(b, true, "UTF-8"));
		try {
			step.run();
		} finally {
			System.setOut(out);
		}
		return b.toString("UTF-8");
	}

	/** The SMS code the stub server prints (its stand-in for the SMS gateway) while step asks for one. */
	public static String smsCode(Step step) throws Exception {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS code for \\d+ \\(type \\d\\): (\\d+)").matcher(console(step));
		if (!m.find()) throw new AssertionError("no SMS code printed");
		return m.group(1);
	}
}
