/*
 * Maps user level codes held as strings to their display labels. getValue scans every constant and
 * returns an empty string when no code matches, null included.
 */
package com.zalvador.meteodata.activity;

import android.text.TextUtils;

enum UserLevelType {
	type_2("2","普通注册用户"),
	type_4("4","教育科研实名注册用户"),
	type_10("10","个人实名注册用户"),
	type_12("12","单位实名注册用户 ");
	
	private String type;
	private String value;

	private UserLevelType(String type,String value) {
		this.type = type;
		this.value = value;
	}
	
	public static String getValue(String type) {
		for (UserLevelType temp : values()) {
			if (TextUtils.equals(type, temp.type)) {
				return temp.value;
			}
		}
		return "";
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
}
