/*
 * Keeps key-value pairs in insertion order and drops any pair with a null key or value. Putting a
 * key again replaces its value but keeps its first position.
 */
package com.zalvador.meteodata.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, sent as a query string with GET and as a form with POST.
 */
public class AbRequestParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public boolean isEmpty() {
		return urlParams.isEmpty();
	}

	/**
	 * The parameters url-encoded as "k1=v1&k2=v2".
	 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Both sides are URL-encoded as UTF-8, so a space becomes +: q with value "a b"
				// gives q=a+b.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is reached only if that guarantee
			// fails.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
