/*
 * Holds a province code and short name as strings, plus a string flag, with plain getters and
 * setters.
 */
package com.zalvador.meteodata.bean;

public class ProvinceInfo {
	
	private String PROVINCECODE;
	private String SHORTNAME;
	/**
	 * Each new instance starts with flag "0" until setFlag is called.
	 */
	private String flag = "0";
	public String getPROVINCECODE() {
		return PROVINCECODE;
	}
	public void setPROVINCECODE(String pROVINCECODE) {
		PROVINCECODE = pROVINCECODE;
	}
	public String getSHORTNAME() {
		return SHORTNAME;
	}
	public void setSHORTNAME(String sHORTNAME) {
		SHORTNAME = sHORTNAME;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	

}
