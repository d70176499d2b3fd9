/*
 * Describes an app version: a code, a display name, a description and a download url.
 */
package com.zalvador.meteodata.bean;

public class VersionInfo {

	/**
	 * The only numeric field, so versions can be ordered by it; verName is text.
	 */
	private int verCode;
	private String verName;
	private String verDesc;
	private String url;

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
