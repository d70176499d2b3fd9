/*
 * Holds eight string fields named by element codes, V01000 through V12212_506_801. Each has a
 * getter and setter that store and return the value unchanged, with no parsing or checks.
 */
package com.zalvador.meteodata.bean;

public class ExtremeTemInfo {
	
	/**
	 * Fields begin with an uppercase letter, so the setters assign without this because the
	 * lowercase parameter name does not shadow the field.
	 */
	private String V01000;
	private String V04002;
	private String V12211_505_057_801;
	private String V12211_505_060_801;
	private String V12211_505_801;
	private String V12212_506_057_801;
	private String V12212_506_060_801;
	private String V12212_506_801;
	/**
	 * Values stay strings, so the caller must parse any number in them.
	 */
	public String getV01000() {
		return V01000;
	}
	public void setV01000(String v01000) {
		V01000 = v01000;
	}
	public String getV04002() {
		return V04002;
	}
	public void setV04002(String v04002) {
		V04002 = v04002;
	}
	public String getV12211_505_057_801() {
		return V12211_505_057_801;
	}
	public void setV12211_505_057_801(String v12211_505_057_801) {
		V12211_505_057_801 = v12211_505_057_801;
	}
	public String getV12211_505_060_801() {
		return V12211_505_060_801;
	}
	public void setV12211_505_060_801(String v12211_505_060_801) {
		V12211_505_060_801 = v12211_505_060_801;
	}
	public String getV12211_505_801() {
		return V12211_505_801;
	}
	public void setV12211_505_801(String v12211_505_801) {
		V12211_505_801 = v12211_505_801;
	}
	public String getV12212_506_057_801() {
		return V12212_506_057_801;
	}
	public void setV12212_506_057_801(String v12212_506_057_801) {
		V12212_506_057_801 = v12212_506_057_801;
	}
	public String getV12212_506_060_801() {
		return V12212_506_060_801;
	}
	public void setV12212_506_060_801(String v12212_506_060_801) {
		V12212_506_060_801 = v12212_506_060_801;
	}
	public String getV12212_506_801() {
		return V12212_506_801;
	}
	public void setV12212_506_801(String v12212_506_801) {
		V12212_506_801 = v12212_506_801;
	}
	
	

}
