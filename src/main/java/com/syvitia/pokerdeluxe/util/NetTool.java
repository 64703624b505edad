package com.syvitia.pokerdeluxe.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Blocking HTTP calls over HttpURLConnection; none may run on the UI thread. A reply status of
 * 400 or above throws IOException.
 */
public class NetTool {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public interface UploadFileListener {
		/** errorCode is the HTTP status, or -1 when the server could not be reached. */
		void onError(int errorCode);

		void onComplete();
	}

	/**
	 * Timeouts are in milliseconds; 0 would mean waiting with no limit.
	 */
	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}

	private static String get(String url, String charset, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = open(url, connectTimeout, readTimeout);
		try {
			return new String(readAll(conn.getInputStream()), charset);
		} finally {
			// Disconnects after the body has been fully read, or when the read failed.
			conn.disconnect();
		}
	}

	/**
	 * GETs the page, trying up to tries times. When every try fails, a last failure by timeout
	 * throws TimeoutException, any other the IOException.
	 */
	public static String getHtml(String url, String charset, int tries) throws IOException, TimeoutException {
		// With tries 0 or below the loop never runs, and this IOException is thrown.
		IOException failure = new IOException("no try made: " + url);
		for (int i = 0; i < tries; i++) {
			try {
				return get(url, charset, CONNECT_TIMEOUT, READ_TIMEOUT);
			} catch (IOException e) {
				failure = e;
			}
		}
		// Only the last failure decides the exception type; timeouts in earlier tries are not
		// counted.
		if (failure instanceof SocketTimeoutException) {
			throw new TimeoutException(url);
		}
		throw failure;
	}

	public static String executeHttpGet(String url) throws IOException {
		return get(url, "UTF-8", CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	public static String executeHttpGet(String url, int connectTimeout, int readTimeout) throws IOException {
		return get(url, "UTF-8", connectTimeout, readTimeout);
	}

	/**
	 * GET whose reply is of no interest, such as an error report.
	 */
	public static void executeHttpGet1(String url) throws IOException {
		HttpURLConnection conn = open(url, CONNECT_TIMEOUT, READ_TIMEOUT);
		try {
			// Opening the input stream sends the request and waits for the reply status. The body
			// is never read.
			conn.getInputStream().close();
		} finally {
			conn.disconnect();
		}
	}

	public static InputStream getImageInputStream(String url) throws IOException {
		// The caller must close the returned stream.
		return open(url, CONNECT_TIMEOUT, READ_TIMEOUT).getInputStream();
	}

	public static byte[] getImage(String url) throws IOException {
		return readAll(getImageInputStream(url));
	}

	/**
	 * Null when the data is no image.
	 */
	public static Bitmap getBitmap(String url) throws IOException {
		byte[] data = getImage(url);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * POSTs params as a form, values URL-encoded here. Returns the reply, or null on any failure.
	 */
	public static String httpPost(String url, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) form.append('&');
				form.append(param.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = post(url, form.toString());
			try {
				return new String(readAll(conn.getInputStream()), "UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection post(String url, String form) throws IOException {
		HttpURLConnection conn = open(url, CONNECT_TIMEOUT, READ_TIMEOUT);
		// Needed so the request carries the form as its body.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is written and closed before returning, so callers only read the reply.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return conn;
	}

	/**
	 * POSTs params as a form, values as given (the caller encodes them), and reports the outcome
	 * to listener before returning.
	 */
	public static void uploadFile(String url, HashMap<String, String> params, UploadFileListener listener) {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) form.append('&');
			// Neither keys nor values are encoded here, so they must already be form-safe; an
			// unencoded '&' or '=' would split a field.
			form.append(param.getKey()).append('=').append(param.getValue());
		}
		try {
			HttpURLConnection conn = post(url, form.toString());
			try {
				// getResponseCode returns 4xx and 5xx codes instead of throwing. Only 200 counts
				// as complete; any other status, 201 included, goes to onError.
				int status = conn.getResponseCode();
				if (status == HttpURLConnection.HTTP_OK) {
					listener.onComplete();
				} else {
					listener.onError(status);
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// -1 covers every IOException, including a failure while writing the body.
			listener.onError(-1);
		}
	}
}
