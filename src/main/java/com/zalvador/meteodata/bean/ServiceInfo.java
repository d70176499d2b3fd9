/*
 * Holds four strings for one record: id, v_SHIJIAN, fileURL and dataCode. Each has a getter and
 * setter that store and return it unchanged, and no value is checked or parsed.
 */
package com.zalvador.meteodata.bean;

public class ServiceInfo {
	
	private String id;
	private String v_SHIJIAN;
	private String fileURL;
	private String dataCode;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getV_SHIJIAN() {
		return v_SHIJIAN;
	}
	public void setV_SHIJIAN(String v_SHIJIAN) {
		this.v_SHIJIAN = v_SHIJIAN;
	}
	public String getFileURL() {
		return fileURL;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public String getDataCode() {
		return dataCode;
	}
	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}
	

}
