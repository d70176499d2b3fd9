package com.zalvador.meteodata;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
