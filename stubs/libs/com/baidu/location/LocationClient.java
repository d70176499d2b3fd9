/*
 * Plain stand-in for the Baidu location SDK's LocationClient (a location service that is not
 * rebuilt here): it takes its settings and start and request calls, and, with no location
 * service on this device, never reports a location.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	/**
	 * 0 when the request was taken, 1 when the client is not started.
	 */
	public int requestLocation() {
		return started ? 0 : 1;
	}
}
