package com.zalvador.meteodata.application;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and the location client that the screens share.
 */
public class ApplicationContext extends Application {

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
