package com.zalvador.meteodata.utils.http;

/**
 * Callbacks of one request, all on the main thread: onStart, then onSuccess or onFailure, then
 * onFinish.
 */
public abstract class AbStringHttpResponseListener {

	public abstract void onStart();

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
