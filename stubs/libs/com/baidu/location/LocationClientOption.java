/*
 * Plain stand-in for the Baidu location SDK's LocationClientOption (a location service that is
 * not rebuilt here): the settings of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	boolean openGps;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
