/*
 * Holds one weather record as public string fields keyed by element codes, plus D_datetime, each
 * with a getter and setter that add no checks. Because the fields are public, other code can read
 * or write them directly as well as through the accessors, and both ways see the same value.
 */
package com.zalvador.meteodata.bean;

public class WeatherPhenInfo {
	
	public String getV20001() {
		return V20001;
	}
	public void setV20001(String v20001) {
		V20001 = v20001;
	}
	
	public String getV12001() {
		return V12001;
	}
	public void setV12001(String v12001) {
		V12001 = v12001;
	}
	public String getV13003() {
		return V13003;
	}
	public void setV13003(String v13003) {
		V13003 = v13003;
	}
	public String getV10004() {
		return V10004;
	}
	public void setV10004(String v10004) {
		V10004 = v10004;
	}
	public String getV11292T() {
		return V11292T;
	}
	public void setV11292T(String v11292t) {
		V11292T = v11292t;
	}
	public String getV11293T() {
		return V11293T;
	}
	public void setV11293T(String v11293t) {
		V11293T = v11293t;
	}
	public String getV11293() {
		return V11293;
	}
	public void setV11293(String v11293) {
		V11293 = v11293;
	}
	public String getV20003T() {
		return V20003T;
	}
	public void setV20003T(String v20003t) {
		V20003T = v20003t;
	}
	public String getV13019() {
		return V13019;
	}
	public void setV13019(String v13019) {
		V13019 = v13019;
	}
	/**
	 * Fields sit below the accessors that use them, which Java allows because a field's scope is
	 * the whole class body.
	 */
	public String D_datetime;
	public String V12001;		//气温
	public String V13003;		//相对湿度
	public String V10004;
	public String V11292T;		//最大风速出现时间
	public String V11293T;
	public String V11293;		//最大风速方向
	public String V20003T;		//最小能见度出现时间
	public String V13019;		//能见度
	public String V20001;		//降水量
	public String getD_datetime() {
		return D_datetime;
	}
	public void setD_datetime(String d_datetime) {
		D_datetime = d_datetime;
	}
   

}
