/*
 * get appends the encoded params to the url, and post sends them as the body, empty when params is
 * null. Both go through request, which calls onStart on the caller's thread and runs
 * AbHttpClient.execute on one of four pool threads. It then posts onSuccess or onFailure, followed
 * by onFinish, to the main looper.
 */
package com.zalvador.meteodata.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP: each request runs on a worker thread and its listener is called on the main
 * thread. One instance serves the whole process, so the headers set by one screen go with every
 * request.
 */
public class AbHttpUtil {

	private static AbHttpUtil mAbHttpUtil;

	private final AbHttpClient mClient = new AbHttpClient();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AbHttpUtil() {
	}

	/**
	 * The context is neither used nor kept; every caller gets the same instance.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil();
		}
		return mAbHttpUtil;
	}

	public void setDebug(boolean debug) {
		mClient.debug = debug;
	}

	public AbHttpClient getClient() {
		return mClient;
	}

	public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		if (params != null && !params.isEmpty()) {
			// Joins with & when the url already has a query: "a?x=1" plus p=2 gives "a?x=1&p=2".
			url = url + (url.contains("?") ? "&" : "?") + params.getParamString();
		}
		request(url, null, listener);
	}

	public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener) {
		// A non-null body makes the client use POST, so post with null params still sends an empty
		// POST.
		request(url, params == null ? "" : params.getParamString(), listener);
	}

	private void request(final String url, final String body, final AbStringHttpResponseListener listener) {
		// Runs on the calling thread before the work is queued, so it must be called from the main
		// thread if it touches views.
		listener.onStart();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				int status = HttpURLConnection.HTTP_OK;
				String content = null;
				Throwable error = null;
				try {
					content = mClient.execute(url, body);
				} catch (AbHttpClient.HttpStatusException e) {
					status = e.statusCode;
					content = e.content;
					error = e;
				} catch (Exception e) {
					// Status 0 marks a failure with no HTTP answer, such as a timeout or an
					// unreachable host; the content is then the exception text.
					status = 0;
					content = e.toString();
					error = e;
				}
				final int fStatus = status;
				final String fContent = content;
				final Throwable fError = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (fError == null) {
								listener.onSuccess(fStatus, fContent);
							} else {
								listener.onFailure(fStatus, fContent, fError);
							}
						} finally {
							// onFinish runs even when the success or failure callback throws.
							listener.onFinish();
						}
					}
				});
			}
		});
	}
}
