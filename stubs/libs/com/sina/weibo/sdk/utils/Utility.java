/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * Utility: a unique id for a shared item.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
