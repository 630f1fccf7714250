package com.zentania.xifan.hifan.waterfall.utilimg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具: connection check and plain HTTP GET, called from background tasks.
 */
public class Helper {

	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** GETs url and returns the body as UTF-8 text. */
	public static String getStringFromUrl(String url) throws IOException {
		return new String(getBytesFromUrl(url), "UTF-8");
	}

	/**
	 * Callers build their query strings by concatenation, with Chinese style names in them, so
	 * spaces, controls and non-ASCII bytes are percent-encoded here. A status of 400 or above
	 * throws IOException.
	 */
	public static byte[] getBytesFromUrl(String url) throws IOException {
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b <= ' ' || b == 127) {
				encoded.append(String.format("%%%02X", b & 0xff));
			} else {
				encoded.append((char) b);
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(encoded.toString()).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setReadTimeout(30 * 1000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
