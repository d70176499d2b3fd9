/*
 * Opens a connection, applies the timeouts and each non-null shared header, sends the body as a
 * UTF-8 form when there is one, and reads the whole answer as text. Status 200 returns that text.
 * Any other status throws HttpStatusException holding the status and body, so callers still see
 * error pages. The connection is disconnected in finally.
 */
package com.zalvador.meteodata.utils.http;

import com.zalvador.meteodata.utils.FileUtil;
import com.zalvador.meteodata.utils.WLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request over HttpURLConnection, with the shared headers in mPostHeader.
 */
public class AbHttpClient {

	/**
	 * In milliseconds, used for both connecting and reading.
	 */
	public static final int TIMEOUT = 10000;

	public HashMap<String, String> mPostHeader = new HashMap<String, String>();

	/**
	 * Package-private; AbHttpUtil.setDebug sets it.
	 */
	boolean debug;

	/**
	 * Thrown for an answer whose HTTP status is not 200.
	 */
	public static class HttpStatusException extends IOException {
		public final int statusCode;
		public final String content;

		HttpStatusException(int statusCode, String content) {
			super("HTTP " + statusCode);
			this.statusCode = statusCode;
			this.content = content;
		}
	}

	/**
	 * @param body a form for POST, or null for GET
	 * @return the answer's text
	 */
	public String execute(String url, String body) throws IOException {
		if (debug) {
			WLog.d("AbHttpClient", (body == null ? "GET " : "POST ") + url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Headers are read under the map's own lock; code that writes mPostHeader must hold
			// the same lock to avoid a concurrent modification.
			synchronized (mPostHeader) {
				for (Map.Entry<String, String> e : mPostHeader.entrySet()) {
					// Null values are skipped, so a key left with a null value sends nothing.
					if (e.getValue() != null) {
						conn.setRequestProperty(e.getKey(), e.getValue());
					}
				}
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Set after the shared headers, so it overrides any Content-Type among them.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Codes from 400 up carry their body on the error stream, which can be null; the
			// content is then empty.
			InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
			String content = in == null ? "" : FileUtil.read(in);
			// Only 200 succeeds; a 204, for example, also throws, with empty content.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException(status, content);
			}
			return content;
		} finally {
			conn.disconnect();
		}
	}
}
