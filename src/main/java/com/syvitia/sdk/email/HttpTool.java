/*
 * Reads the whole response of a blocking GET into memory, 4 KB at a time, and decodes it as UTF-8.
 */
package com.syvitia.sdk.email;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTool {

	/**
	 * Blocking GET returning the body as UTF-8 text; an error status throws from getInputStream.
	 */
	public static String httpGet(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and each read give up after 10 s with a SocketTimeoutException instead of
		// waiting forever.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on failure, so the connection is released even when reading
			// throws.
			conn.disconnect();
		}
	}
}
