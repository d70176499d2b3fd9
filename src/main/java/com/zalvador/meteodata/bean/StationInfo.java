/*
 * Holds a station record as the strings V01301, CNAME and PROVINCECODE, plus a flag, each with a
 * plain getter and setter.
 */
package com.zalvador.meteodata.bean;

public class StationInfo {
	
	private String V01301;
	private String CNAME;
	private String PROVINCECODE;

	public String getV01301() {
		return V01301;
	}

	public void setV01301(String v01301) {
		V01301 = v01301;
	}

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}

	public String getPROVINCECODE() {
		return PROVINCECODE;
	}

	public void setPROVINCECODE(String pROVINCECODE) {
		PROVINCECODE = pROVINCECODE;
	}

	/**
	 * Although declared after the accessors, the initializer runs when each object is built, so
	 * every new instance starts at "0".
	 */
	private String flag = "0";
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	

}
