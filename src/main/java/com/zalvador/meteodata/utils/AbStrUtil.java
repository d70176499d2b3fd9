/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.zalvador.meteodata.utils;

public class AbStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
