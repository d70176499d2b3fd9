/*
 * Plain stand-in for the Getui push SDK's PushManager (a push service that is not rebuilt here):
 * it keeps whether it was initialized and sends nothing anywhere.
 */
package com.igexin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private boolean initialized;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		initialized = true;
	}

	/**
	 * Accepted once the service is initialized and the message is named.
	 */
	public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return initialized && !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
	}

	/**
	 * Takes the alias; refused before initialize or for an empty alias.
	 */
	public synchronized boolean bindAlias(Context context, String alias) {
		if (!initialized || TextUtils.isEmpty(alias)) {
			return false;
		}
		return true;
	}
}
